package com.liulishuo.lingoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

/**
 * Puts the activity into full screen for a video and back: landscape, no status bar, system bars
 * hidden (they come back when the user touches the screen, so they are hidden again each time the
 * player's controls show or hide). exitFullScreen restores the orientation and bars it found.
 */
public class FullScreenController {
    private static final int FULL_SCREEN_UI = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    private final Activity activity;
    private boolean fullScreen;
    private int savedOrientation;
    private int savedSystemUi;

    public FullScreenController(Activity activity) {
        this.activity = activity;
    }

    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        savedOrientation = activity.getRequestedOrientation();
        View decor = activity.getWindow().getDecorView();
        savedSystemUi = decor.getSystemUiVisibility();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decor.setSystemUiVisibility(FULL_SCREEN_UI);
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        activity.setRequestedOrientation(savedOrientation);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUi);
    }

    public void onControllerVisibilityChanged() {
        if (fullScreen) {
            activity.getWindow().getDecorView().setSystemUiVisibility(FULL_SCREEN_UI);
        }
    }

}
