/*
 * A Dialog base that stretches its window to the full screen width and guards show and dismiss.
 * show returns without showing when isContextFinishing is true, meaning the context is null or a
 * finishing Activity. Otherwise it shows the dialog and then sets the window width to the display
 * width in pixels. dismiss catches anything super.dismiss throws, then logs and reports it instead
 * of letting it propagate.
 */
package com.liulishuo.overlord.course.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.ui.UiLog;

public class FullDialog extends Dialog {
    protected Context mContext;

    public FullDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    public void show() {
        if (isContextFinishing()) {
            return;
        }

        super.show();

        DisplayMetrics dm = mContext
                .getApplicationContext()
                .getResources()
                .getDisplayMetrics();

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            UiLog.errorWithThrowable("FullDialog", e, "try to dismiss dialog");
            CrashReporter2.reportCaught(e);
        }
    }

    protected boolean isContextFinishing() {
        if (mContext == null) {
            UiLog.warn("FullDialog", "mContext is null, just return");
            return true;
        }

        // Only an Activity can count as finishing. Any other non-null context lets the dialog
        // show.
        final boolean result = (mContext instanceof Activity) && ((Activity) mContext).isFinishing();
        if (result) {
            UiLog.warn("FullDialog", "want to show/dismiss dialog, but the attach dialog is finishing or was destroyed");
        }

        return result;
    }
}
