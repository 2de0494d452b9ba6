/*
 * A dialog that stretches its window to the full screen width after showing, and that refuses to
 * show for a null or finishing activity context. Both show paths call the base show first and only
 * then widen the window. Dismiss reports failures instead of throwing them.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.liulishuo.lingodarwin.center.crash.CrashReporter2;

public class FullWidthDialog extends Dialog {

    protected Context mContext;

    public FullWidthDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    public void show() {
        if (isContextFinishing()) {
            return;
        }
        super.show();

        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            // The width is the screen width in pixels from the application's display metrics, for
            // example 1080 on a 1080×1920 screen.
            wl.width = dm.widthPixels;
            window.setAttributes(wl);
        }

    }

    public void showAtBottom() {
        if (isContextFinishing()) {
            return;
        }
        super.show();

        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = dm.widthPixels;
        getWindow().setAttributes(wl);
        // Same full width as show, with the window pinned to the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable tr) {
            CoreCourseLogger.logException("FullDialog", tr, "try to dismiss dialog");
            CrashReporter2.reportCaught(tr);
        }
    }

    protected boolean isContextFinishing() {
        if (mContext == null) {
            CoreCourseLogger.logError("FullDialog", "mContext is null, just return");
            return true;
        }

        // A context that isn't an Activity never counts as finishing, and a null context has
        // already returned true above.
        boolean isFinishing = mContext instanceof Activity && ((Activity) mContext).isFinishing();

        if (isFinishing) {
            CoreCourseLogger.logError(
                    "FullDialog",
                    "want to show/dismiss dialog, but the attach dialog is finishing or was destroyed"
            );
        }

        return isFinishing;
    }
}
