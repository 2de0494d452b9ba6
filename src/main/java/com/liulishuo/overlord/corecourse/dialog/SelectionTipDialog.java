/*
 * Builds a full-width dialog that shows one image and one string, both given as resource ids, with
 * a button that closes it. Content is bound in the constructor, so the dialog is ready to show as
 * soon as create or the constructor returns; create only fixes the theme.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

/**
 * 展示提示图片和提示文字的弹窗
 */
public class SelectionTipDialog extends FullWidthDialog {
    private ImageView tipImage, dismissButton;
    private TextView tipText;

    public SelectionTipDialog(final Context context, final int theme, @DrawableRes final int tipsImage, @StringRes final int tip) {
        super(context, theme);
        bindContent(tipsImage, tip);
    }

    /**
     * setContentView must come before findViews, because the lookups search the dialog's content
     * and return null before it is set.
     */
    private void bindContent(@DrawableRes final int tipsImage, @StringRes int tip) {
        setContentView(CourseResources.LayoutRes2.cc_dialog_selection_tip);
        findViews();
        tipText.setText(tip);
        tipImage.setImageResource(tipsImage);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is the only close path set up here; this class sets no
                // cancel-on-touch-outside flag.
                SelectionTipDialog.this.dismiss();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
    }

    private void findViews() {
        tipImage = findViewById(CourseResources.IdRes2.tips_image);
        dismissButton = findViewById(CourseResources.IdRes2.dismiss_btn);
        tipText = findViewById(CourseResources.IdRes2.tip_tv);
    }

    /**
     * Uses the CC_Dialog_Full style; callers that need another theme call the constructor
     * directly.
     */
    public static SelectionTipDialog create(final Context context,
                                            @DrawableRes int tipsImage,
                                            @StringRes int textResId) {
        return new SelectionTipDialog(context, CourseResources.StyleRes2.CC_Dialog_Full,
                tipsImage, textResId);
    }
}
