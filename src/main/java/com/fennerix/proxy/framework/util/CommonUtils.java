/*
 * Collects unrelated static helpers: dp and pixel conversion, fixed-decimal rounding, Java
 * serialization of an object to a Base64 string and back, soft keyboard toggling and hiding, an
 * MD5 wrapper and the app label lookup. doubleFormat is the only method that calls others here: it
 * uses power for its scale and paddingZeroLeft for the fraction digits. SceneList2String and
 * String2SceneList must be used as a pair, since each reads or writes the other's format. No state
 * is shared between the methods.
 */
package com.fennerix.proxy.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class CommonUtils {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation; at density 2.75, 10 dp gives
     * 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding; 28 px at density 2.75 gives 10.18 + 0.5, truncated
     * to 10.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 保留小数d, precise是精确位数
     */
    public static String doubleFormat(double d, int precise) {
        int temp = 0;
        long l = 0;
        String strTemp = "";

        // The sign is removed and kept as a prefix, so the rounding below works on a non-negative
        // value and halves round away from zero: -2.5 with precise 0 gives "-3".
        if (d < 0) { // 判断负数
            strTemp = "-";
            d = -d;
        }
        double a = 0.5;

        if (precise == 0) {// 判断保留几位小数，为零时只保留整数
            if (strTemp.equals("-"))
                strTemp += Long.toString(temp = (int) (d + a));
            else
                strTemp += Long.toString(temp = (int) (d + a));
            return strTemp;
        } else { // 精确到precise位小数，
            // Scales by 10^precise and adds half a unit in the last place before truncating. For
            // 3.14159 with precise 2, temp is 100, a is 0.005 and l is 314, giving integer part 3
            // and fraction 14, so the result is "3.14".
            temp = (int) power(10, precise);
            a = a / temp;
            l = (long) ((d + a) * temp);
            if (l / temp == 0) {
                strTemp += "0";
            } else {
                strTemp += Long.toString(l / temp);
            }
            strTemp += ".";
            // The remainder loses its leading zeros, so it is padded back to precise digits: 1.05
            // with precise 2 gives l = 105, remainder 5, padded to "05", result "1.05".
            strTemp += paddingZeroLeft(Long.toString(Math.abs(l) % temp),
                    precise);
        }
        return strTemp;

    }

    /**
     * 补零
     */
    public static String paddingZeroLeft(String str, int len) {
        return paddingLeft(str, len, "0");
    }

    /**
     * 往左补字符，参数分别是原字符窜，目标字符串长度, 补位字符串
     */
    public static String paddingLeft(String str, int len, String paddingStr) {
        // Prepends the whole padding string each round until the length reaches len. A str already
        // at or over len is returned unchanged, and a multi-character paddingStr can overshoot
        // len.
        String tempStr = str;
        while (tempStr.length() < len) {
            tempStr = paddingStr + tempStr;
        }
        return tempStr;
    }

    /**
     * Computes the power by repeated multiplication for positive n; an n of zero or below returns
     * 1.
     */
    public static float power(float b, int n) {
        float temp = 1;
        for (int i = n; i > 0; i--) {
            temp = temp * b;
        }
        return temp;
    }

    /**
     * Serializes the object with Java serialization and Base64-encodes the bytes with DEFAULT
     * flags, which wrap lines. writeObject fails with an IOException for an object that is not
     * Serializable.
     */
    public static String SceneList2String(Object dl) throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        objectOutputStream.writeObject(dl);
        String SceneListString = new String(android.util.Base64.encode(
                byteArrayOutputStream.toByteArray(),
                android.util.Base64.DEFAULT));
        objectOutputStream.close();
        return SceneListString;
    }

    /**
     * Reverses SceneList2String: Base64-decodes the string and reads back one object. Its class
     * must be loadable, otherwise ClassNotFoundException is thrown, and the caller casts the
     * result.
     */
    public static Object String2SceneList(String SceneListString)
            throws StreamCorruptedException, IOException,
            ClassNotFoundException {

        byte[] mobileBytes = android.util.Base64.decode(
                SceneListString.getBytes(), android.util.Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                mobileBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);
        Object object = objectInputStream.readObject();
        objectInputStream.close();
        return object;
    }


    /**
     * 切换输入法的打开关闭
     */
    public static void toggleInput(Context context) {
        // Flag 0 when showing; HIDE_NOT_ALWAYS when hiding means a keyboard shown with SHOW_FORCED
        // is not hidden by this toggle.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     */
    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        // The token comes from the view, so the view must be attached to a window for the hide to
        // take effect.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 获取md5签名
     *
     * @param str 字符串
     */
    public static String getMd5Str(String str) {
        // Lowercases whatever MD5Util.encode returns.
        return MD5Util.encode(str).toLowerCase();
    }

    /**
     * Reads the label of the calling app's own package. Returns null when the lookup throws, so
     * callers must handle null.
     */
    public static String getAppname(Activity ins) {
        String pkName = ins.getPackageName();
        PackageManager pm = ins.getPackageManager();
        String str = null;

        try {
            ApplicationInfo ainfo = pm.getApplicationInfo(pkName, PackageManager.GET_META_DATA);

            str = pm.getApplicationLabel(ainfo).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
