/*
 * Small share helpers: timestamp suffixing, bitmap encoding, dp-to-pixel conversion and
 * null-tolerant toasts.
 */
package com.liulishuo.share.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.liulishuo.lingodarwin.app.AppLog;

import java.io.ByteArrayOutputStream;

public class ShareUtil {

    /**
     * A null input yields only the current milliseconds as decimal digits; otherwise those digits
     * are appended to the input.
     */
    public static String appendTimestamp(String raw) {
        if (raw == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return raw + System.currentTimeMillis();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        byte[] ret = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 80 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            ret = baos.toByteArray();
        } catch (Exception e) {
            AppLog.error("ShareUtil", "bmp to byte array error", e);
        }
        return ret;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) dipToPixel(context, dp);
    }

    public static float dipToPixel(Context context, float dip) {
        if (context == null) {
            return 0.0f;
        }
        Resources r = context.getResources();
        // The added 0.5 makes the int cast in dpToPx round to nearest: density 2.0 and 10.3 dp
        // give 21.1, which casts to 21. Callers using the float result get that offset.
        return (dip * r.getDisplayMetrics().density) + 0.5f;
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
        }
    }
}
