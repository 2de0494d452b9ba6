package com.liulishuo.brick.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp to pixel conversions. The forms without a Context use the system's display metrics.
 */
public class DisplayUtil {

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    /** Rounds to the nearest pixel, away from zero. */
    public static int dpToPx(Context context, float dp) {
        float px = dp * metrics(context).density;
        return (int) (px >= 0 ? px + 0.5f : px - 0.5f);
    }

    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(null, dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * A text size in sp that shows at {@code size} sp whatever the user's font scale is
     * (setTextSize multiplies by the scale again).
     */
    public static float getTextSize(int size) {
        float scale = Resources.getSystem().getConfiguration().fontScale;
        return scale > 0 ? size / scale : size;
    }
}
