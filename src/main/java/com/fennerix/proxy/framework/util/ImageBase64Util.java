/*
 * Turns Base64 strings into a Bitmap, or into a NinePatchDrawable when a Base64 nine-patch chunk
 * is also supplied. toNinePathDrawable decodes the image through decode. Both methods lock on the
 * class, so calls to them never run at the same time.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Base64;

public class ImageBase64Util {

    /**
     * 解码成图片
     */
    public synchronized static Bitmap decode(String imgStr) {
        // Null input gives null. BitmapFactory also returns null for bytes it cannot decode, while
        // malformed Base64 makes Base64.decode throw IllegalArgumentException.
        if (imgStr != null) {
            byte[] data = Base64.decode(imgStr, Base64.DEFAULT);
            if (data != null)
                return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    public synchronized static NinePatchDrawable toNinePathDrawable(Context context, String imgStr, String chunkStr) {
        NinePatchDrawable ninepatchDrawable = null;
        // Returns null when the context is missing, when either string is empty, or when the image
        // does not decode.
        if (context != null) {
            try {
                if (StringUtil.isEmpty(imgStr) || StringUtil.isEmpty(chunkStr)) {
                    return ninepatchDrawable;
                }
            } catch (Throwable e) {
                return ninepatchDrawable;
            }
            Bitmap bitmap = decode(imgStr);
            if (bitmap != null) {
                byte[] chunk = Base64.decode(chunkStr, Base64.DEFAULT);
                if (chunk != null) {
                    // The chunk bytes describe the stretch and padding areas of the nine-patch.
                    NinePatch ninepatch = new NinePatch(bitmap, chunk, null);
                    ninepatchDrawable = new NinePatchDrawable(context.getResources(), ninepatch);
                }
            }
        }
        return ninepatchDrawable;
    }
}
