/*
 * Shows a full-width tip dialog from a fixed layout whose dismiss button closes it and reports the
 * click. The content is set in the constructor; create also picks the CC_Dialog_Full style and
 * lets back presses and outside touches close the dialog.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.view.View;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class UnlockTipDialog extends FullWidthDialog {

    public UnlockTipDialog(final Context context, final int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        setContentView(CourseResources.LayoutRes2.dialog_support_lesson_unlock_tip);
        findViewById(CourseResources.IdRes2.dismiss_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
    }

    public static UnlockTipDialog create(final Context context) {
        final UnlockTipDialog dialog = new UnlockTipDialog(context,
                CourseResources.StyleRes2.CC_Dialog_Full);
        // These flags are set only here, so a dialog built with the constructor keeps whatever
        // cancel behavior it already had.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
