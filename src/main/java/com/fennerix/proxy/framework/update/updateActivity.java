/*
 * Turns update-check results into update prompts. An optional or forced app update shows a dialog
 * whose confirm button either starts UpdateService with a download address or opens the store page
 * for a package name. An OBB config is fetched as JSON on a worker thread and handed to a
 * main-thread Handler. The Handler checks its fields, version, path and MD5, and, if the local
 * file is missing or differs, shows a dialog that starts the OBB download in place. State shared
 * across calls lives in static fields: the chosen update type and the last OBB base and config
 * URLs.
 */
package com.fennerix.proxy.framework.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.down.FlikerProgressBar;
import com.fennerix.proxy.framework.down.ObbDownActivity;
import com.fennerix.proxy.framework.down.ObbDownDialogLogic;
import com.fennerix.proxy.framework.util.AppInfo;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.MD5Util;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.VerifyUtil;
import com.fennerix.proxy.framework.utils.DeviceUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class updateActivity {

    private static String TAG = updateActivity.class.getSimpleName();
    public static final int UPDATE_NOTHING  = 0;  //没有需要更新
    public static final int UPDATE_OPTIONAL = 1;  //可选更新
    public static final int UPDATE_FORCED   = 2;  //强制更新
    public static final int UPDATE_NOCHECK   = 3;  //没有检查更新

    /**
     * Starts as UPDATE_NOCHECK. For optional and forced results it changes only when the user
     * presses a dialog button, so it records the user's reply rather than the server's answer.
     */
    public static int CheckUpDateType = UPDATE_NOCHECK;

    /**
     * Set by downloadObbConfig and read later by the Handler, so a second call before the first
     * reply arrives changes what the first reply uses.
     */
    private static String obbUrl = "";
    private static String obbConfigUrl = "";

    /**
     * ret is the server's update type and url is either an http(s) download address or a store
     * package name. Any value outside 0 to 3 is treated like UPDATE_NOTHING.
     */
    public static void CheckUpdate(int ret, String url){

        switch (ret){
            case UPDATE_NOTHING :
                CheckUpDateType = UPDATE_NOTHING;
            // UPDATE_NOTHING falls through to here, so both it and any unknown code end with
            // CheckUpDateType set to UPDATE_NOTHING.
            default:
                CheckUpDateType = UPDATE_NOTHING;
                break;
            case UPDATE_OPTIONAL:
                dowloadFile(url, false);
                break;
           case UPDATE_FORCED:
               // A forced update with an empty url shows no dialog and leaves CheckUpDateType
               // unchanged.
               if(!url.equals(""))
                    dowloadFile(url, true);
               break;
            case UPDATE_NOCHECK:
                break;
        }

    }

    /**
     * Builds the texts from string resources and shows a non-cancelable dialog. Pressing back or
     * outside cannot dismiss it, so the user must choose one of the two buttons.
     */
    private static void dowloadFile(final String Url, final boolean isForcedDownload){

        String str_back = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_down_tips_back");

        String str_close = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_down_tips_close");

        String str_update_now = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_down_tips_update_now");

        String str_title = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_down_tips_title");

        String str_content_format = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_down_tips_apk_format");

        // The format string's placeholder is filled with the current network type from DeviceUtil.
        String str_content = String.format(str_content_format, DeviceUtil.getNetWork(WDSdk.getInstance().getActivity()));

               showInfoDialog(
                        WDSdk.getInstance().getActivity(), str_title,
                        str_content,
                        0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CheckUpDateType = isForcedDownload ? UPDATE_FORCED : UPDATE_OPTIONAL;
                                // A download address goes to UpdateService, a package name to the store.
                                if (Url.startsWith("http")) {
                                    WDSdk.getInstance().getActivity().startService(new Intent(WDSdk.getInstance().getActivity(), UpdateService.class)
                                            .putExtra("app_name", AppInfo.getAppName()).putExtra("downurl", Url));
                                } else {
                                updateActivity.OpenMarket(Url, WDSdk.getInstance().getActivity());
                                }
                            }
                        }, str_update_now,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // In a forced update, declining ends the whole process. In an
                                // optional one, the game goes on.
                                if(isForcedDownload) {
                                    CheckUpDateType = UPDATE_FORCED;
                                    System.exit(0);
                                } else {
                                    CheckUpDateType = UPDATE_OPTIONAL;
                                }
                            }
                        }, isForcedDownload ? str_close :  str_back, false);
    }

    /**
     * Works like dowloadFile, but uses a custom layout with a progress bar and hands downIntent to
     * the dialog so the download can start inside it.
     */
    private static void dowloadObbFile(final Intent downIntent,final boolean isForcedDownload){

        String str_back = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_down_tips_back");

        String str_close = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_down_tips_close");

        String str_update_now = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_down_tips_update_now");

        String str_title = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_down_tips_title");

        String str_content_format = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_down_tips_obb_format");

        String str_content = String.format(str_content_format, DeviceUtil.getNetWork(WDSdk.getInstance().getActivity()));

        // The inflated layout must contain a view with id wd_flikerbar, because showObbInfoDialog
        // looks it up and hides it right after showing the dialog.
        int obbDialogLayoutId = ResourcesUtil.getLayoutId(WDSdk.getInstance().getActivity(), "wdproxy_obb_download_dialog");
        View obbDialogView = WDSdk.getInstance().getActivity().getLayoutInflater().inflate(obbDialogLayoutId,null);

        showObbInfoDialog(
                WDSdk.getInstance().getActivity(),downIntent, obbDialogView, str_title,
                str_content,
                0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WDSdk.getInstance().getActivity().startActivity(downIntent);
                    }
                }, str_update_now,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining a forced OBB download exits the process. Otherwise the dialog
                        // simply closes.
                        if(isForcedDownload) {
                            System.exit(0);
                        }
                    }
                }, isForcedDownload ? str_close :  str_back, false);
    }

    /**
     * Has the same button and default-text rules as showInfoDialog. It also sets the custom view
     * and rewires the positive button so the download runs while the dialog stays on screen.
     */
    public static AlertDialog showObbInfoDialog(final Context context,final Intent obbItent,
                                                View view,
                                                final String strTitle,
                                                final String message, final Integer icon,
                                                final DialogInterface.OnClickListener onClickOKListener, final String okStr,
                                                final DialogInterface.OnClickListener onClickCancleListener, String cancleStr,
                                                final boolean cancle) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        final String str_ok = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_tips_button_ok");
        final String str_cancel = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_permission_button_cancel");
        final String str_loading_msg = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_down_tips_loading_content");
        if (icon != null) {
            localBuilder.setIcon(icon);
        }

        localBuilder.setView(view);
        localBuilder.setTitle(strTitle);
        localBuilder.setMessage(message);

        // A null or empty okStr falls back to the resource text for OK. The cancel text falls back
        // the same way below.
        localBuilder.setPositiveButton(TextUtils.isEmpty(okStr) ? str_ok : okStr,
                onClickOKListener);
        if(TextUtils.isEmpty(cancleStr)){
            cancleStr = str_cancel;
        }

        if(onClickCancleListener != null){
            localBuilder.setNegativeButton(cancleStr, onClickCancleListener);
        }

        localBuilder.setCancelable(cancle);
        final AlertDialog dialog = localBuilder.create();

        // The dialog must be shown before findViewById and getButton are called, because
        // AlertDialog builds its views and buttons during show().
        dialog.show();

        final FlikerProgressBar flikerProgressBar = dialog.findViewById(ResourcesUtil.getViewID(context, "wd_flikerbar"));
        flikerProgressBar.setVisibility(View.GONE);

        Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Setting a View.OnClickListener on the button replaces AlertDialog's own click handling,
        // so the dialog does not dismiss itself. The progress bar can then appear in the same
        // dialog.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the download through ObbDownDialogLogic with this dialog and the intent's
                // file, md5, version and obbUrl extras, then swaps the message for the loading
                // text.
                ObbDownDialogLogic.StartDown(WDSdk.getInstance().getActivity(), dialog, obbItent);
                dialog.setMessage(str_loading_msg);
                flikerProgressBar.setVisibility(View.VISIBLE);
            }
        });

        return dialog;
    }

    /**
     * The negative button appears only when onClickCancleListener is non-null. The callers pass
     * icon 0, which is non-null, so setIcon(0) runs and no icon resource is shown.
     */
    public static AlertDialog showInfoDialog(final Context context,
                                             final String strTitle,
                                             final String message, final Integer icon,
                                             final DialogInterface.OnClickListener onClickOKListener, final String okStr,
                                             final DialogInterface.OnClickListener onClickCancleListener, String cancleStr,
                                             final boolean cancle) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        final String str_ok = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_tips_button_ok");
        final String str_cancel = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_permission_button_cancel");
        if (icon != null) {
            localBuilder.setIcon(icon);
        }
        localBuilder.setTitle(strTitle);
        localBuilder.setMessage(message);

        localBuilder.setPositiveButton(TextUtils.isEmpty(okStr) ? str_ok : okStr,
                onClickOKListener);
        if(TextUtils.isEmpty(cancleStr)){
            cancleStr = str_cancel;
        }

        if(onClickCancleListener != null){
            localBuilder.setNegativeButton(cancleStr, onClickCancleListener);
        }

        localBuilder.setCancelable(cancle);
        AlertDialog dialog = localBuilder.create();

        dialog.show();

        return dialog;
    }

    /**
     * Returns true when PackageManager knows the package name, and false when it throws
     * NameNotFoundException.
     */
    public static boolean isAppInstalled(Activity act, String uri) { PackageManager pm = act.getPackageManager(); boolean installed = false;
        try { pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
            installed = true; } catch(PackageManager.NameNotFoundException e) { installed = false; } return installed; }

    /**
     * Opens the store page for PackageNamge, trying the most specific handler first and falling
     * back to a plain web link.
     */
    public static void OpenMarket(String PackageNamge, Activity ctx)
    {
        String appPackageName = PackageNamge;
        // An empty name means this app's own package. A null name would throw on equals.
        if( appPackageName.equals("")) appPackageName = ctx.getPackageName(); // getPackageName() from Context or Activity object

        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);

        // When the store app is installed, the intent is sent straight to its browser activity. If
        // that activity is missing, the same https URL is sent to any viewer.
        if( isAppInstalled(ctx, "com.android.vending") )     // GOOGLEPLAY
        {
            try
            {
                Intent it  =  new Intent(Intent.ACTION_VIEW, uri);
                it.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                ctx.startActivity(it);
            }
            catch (ActivityNotFoundException anfe)
            {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
        else
        {
            try
            {
                // Without the store app, a browser normally handles the https link. If nothing
                // handles it, the market: scheme is tried instead.
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            catch (ActivityNotFoundException anfe)
            {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            }
        }

    }

    public static void downloadObbConfig(String obbUrl_, String configFilename){
        obbUrl = obbUrl_;
        obbConfigUrl = obbUrl + File.separator + configFilename;
        // The request runs off the calling thread because network I/O is not allowed on the main
        // thread. Results go back only through handler messages.
        new Thread() {
            public void run() {
                try {
                    URL url = new URL(obbConfigUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection(); // 获取连接

                    conn.setRequestMethod("GET"); // 设置请求方法
                    int code = conn.getResponseCode(); // 获取连接成功后返回的状态码

                    // A status other than 200 sends no message at all, so the user sees neither a
                    // prompt nor an error toast.
                    if (code == HttpURLConnection.HTTP_OK) {
                        // 如果请求成功
                        InputStream is = conn.getInputStream(); // 获取输入流
                        //以流的形式读取数据
                        String result = readStream(is);
                        Message msg = Message.obtain();
                        msg.obj = result;
                        msg.what = TEXT_SUCCESS;
                        handler.sendMessage(msg);
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // Any exception, such as a malformed URL, an I/O failure or a timeout, is
                    // reported as TEXT_ERROR, which shows the config URL in a toast.
                    Message msg = Message.obtain();
                    msg.what = TEXT_ERROR;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * These are message codes the worker thread uses to tell the Handler whether the config text
     * arrived.
     */
    protected static final int TEXT_SUCCESS = 5;
    protected static final int TEXT_ERROR = 6;

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first loads
     * this class. That thread must have a Looper, and for the toasts and dialogs it should be the
     * main thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TEXT_SUCCESS:
                    // The body can be null when readStream caught an IOException. JSONObject then
                    // throws, and the catch below shows the failure toast.
                    String text = (String) msg.obj;

                    try {
                        JSONObject json = new JSONObject(text);
                        String file = "";
                        if(json.has("file")){
                            file = json.getString("file");
                        }

                        String md5  = "";
                        if(json.has("md5")){
                            md5 = json.getString("md5");
                        }

                        String versionStr  = "";
                        if(json.has("version")){
                            versionStr = json.getString("version");
                        }

                        // All three keys, file, md5 and version, must be present and non-empty.
                        // Otherwise the raw config text is shown and nothing is downloaded.
                        if (file.equals("") || md5.equals("") || versionStr.equals("")) {
                            ToastUtil.showMessageLong(WDSdk.getInstance().getActivity(), "Failed to get obbConfig! ... \n" + text);
                            return;
                        }

                        // The version must parse as an int. For example, "12a" stops here with a
                        // toast.
                        int version = 0;
                        try {
                            version = Integer.parseInt(versionStr);
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                            ToastUtil.showMessageLong(WDSdk.getInstance().getActivity(), "Failed to get obbConfig! version is illeagal!\n" + text);
                            Log.e(TAG, "Failed to get obbConfig! versioncode is illeagal!");
                            return;
                        }

                        // A config built for a newer app stops silently. With a config version of
                        // 12 and an app versionCode of 10, nothing is downloaded, while 10 or
                        // lower goes on.
                        if(Integer.parseInt(versionStr) > AppUtil.getAppversionCode()){
                            Log.e(TAG, "Failed to get obbConfig! versioncode is illeagal!");
                            return;
                        }

                        String DownloadPath = ProxyConfig.getObbDownloadPath(WDSdk.getInstance().getActivity());

                        // Refuses any file name that resolves outside the download folder, such as
                        // "../x".
                        if (!isInsideFolder(DownloadPath, file)) {
                            ToastUtil.showMessageLong(WDSdk.getInstance().getActivity(), "Failed to get obbConfig! file is illeagal!\n" + text);
                            Log.e(TAG, "Failed to get obbConfig! file is illeagal!");
                            return;
                        }

                        String downFile = DownloadPath + File.separator + file;

                        // The file counts as downloaded only if an MD5 exists for it and equals
                        // the config value, ignoring case. A missing file or a mismatch leads to
                        // the download prompt.
                        String downFileMd5 = MD5Util.getFileMD5(downFile);
                        if (downFileMd5 != null && md5.toUpperCase().equals(downFileMd5.toUpperCase())) {
                            Log.e(TAG, "obb is already downed!");
                        } else {
                            if (VerifyUtil.isWiFiActive(WDSdk.getInstance().getActivity())){
                            }

                            // These extras carry everything the download needs, and the version
                            // has already passed the parse check above.
                            Intent downIntent = new Intent(WDSdk.getInstance().getActivity(), ObbDownActivity.class);
                            downIntent.putExtra("file", file);
                            downIntent.putExtra("md5", md5);
                            downIntent.putExtra("version", Integer.parseInt(versionStr));
                            downIntent.putExtra("obbUrl", obbUrl);

                            // OBB downloads are always offered as forced, so declining exits the
                            // app.
                            dowloadObbFile(downIntent, true);
                        }
                    } catch (JSONException e) {
                        ToastUtil.showMessageLong(WDSdk.getInstance().getActivity(), "Failed to get obbConfig! ... \n" + text);
                        Log.e(TAG, "Failed to get obbConfig!", e);
                    }


                    break;

                case TEXT_ERROR:

                    ToastUtil.showMessageLong(WDSdk.getInstance().getActivity(), "error to get obbConfigUrl:" + obbConfigUrl);

                    break;
            }

            // The base Handler's handleMessage does nothing, so this call only keeps to the usual
            // pattern.
            super.handleMessage(msg);
        }
    };


    /**
     * Compares canonical paths, so ".." and symbolic links are resolved before the check. For
     * example, base "/sdcard/obb" with "../x" gives "/sdcard/x", which does not start with
     * "/sdcard/obb/", so the result is false.
     */
    private static boolean isInsideFolder(String base, String name) {
        try {
            String basePath = new File(base + File.separator).getCanonicalPath();
            String targetPath = new File(base + File.separator + name).getCanonicalPath();
            // The trailing separator stops a sibling folder such as "/sdcard/obb2" from matching
            // the prefix "/sdcard/obb".
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the stream to its end in 1 KB chunks and returns the text, or null on an IOException.
     */
    public static String readStream(InputStream is) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            // The first decode, with the platform default charset, is used only to look for a
            // charset=gb2312 marker. The same bytes are then decoded again as GB2312 if the marker
            // is found, or as UTF-8 if not.
            String result = new String(bos.toByteArray());
            if(result.contains("charset=gb2312")){
                return new String(bos.toByteArray(), "gb2312");
            }
            return new String(bos.toByteArray(), "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
