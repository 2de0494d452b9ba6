package com.liulishuo.alix.util;

import android.app.Activity;
import android.view.View;

/** The immersive (drawn under the status bar) window of alix's screens, on StatusBarUtils. */
public class ImmersiveUtils {

    /** Immersive windows are used from API 23 up, where the status bar's font can be dark. */
    public static boolean isImmersiveEnabled() {
        return StatusBarUtils.isAboveMarshmallow();
    }

    public static void enableImmersive(Activity activity) {
        StatusBarUtils.setTransparentStatusBar(activity);
    }

    public static void setStatusBarDarkFont(Activity activity, boolean dark) {
        StatusBarUtils.setStatusBarDarkMode(activity, dark);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (isImmersiveEnabled()) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** The content is laid out under the status bar. */
    public static void setFullImmersive(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static float getStatusBarHeight(Activity activity) {
        return StatusBarUtils.getStatusBarHeight(activity);
    }
}
