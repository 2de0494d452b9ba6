/*
 * Shows a guide dialog whose bubble, with a downward right-pointing arrow, sits above the
 * highlighted point near the right edge of the guide view. The text defaults to the right-arrow
 * hint, and the three-argument constructor replaces it.
 */
package com.liulishuo.lingodarwin.exercise.present;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

public class RightArrowGuideDialog extends BaseDialog2 {
    /**
     * This is read in init, so a value set in the constructor is already in place when init
     * applies it.
     */
    @StringRes
    private int textResId = ExerciseResources.StringRes.exercise_presentation_right_arrow_guide;

    public RightArrowGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * textResId replaces the default right-arrow text.
     */
    public RightArrowGuideDialog(Context context, int themeResId, @StringRes int textResId) {
        super(context, themeResId);
        this.textResId = textResId;
    }

    @Override
    protected void onLayoutReady() {
        // The vertical rule matches the left variant: the bubble's bottom sits 15dp above the
        // highlight.
        this.descView.setTranslationY((this.guideView.getHighLightY() - ((float) this.descView.getMeasuredHeight())) - DensityUtil.dip2px(getContext(), 15.0f));
        // Places the bubble's right edge 35dp inside the guide view's right edge. For example, a
        // 1080px guide width, 105px for 35dp at 3x density and a 400px bubble give
        // 1080-105-400=575.
        this.descView.setTranslationX((float) ((this.guideView.getMeasuredWidth() - DensityUtil.dip2px(getContext(), 35.0f)) - this.descView.getMeasuredWidth()));
    }

    @Override
    public int getLayoutId() {
        return ExerciseResources.LayoutRes.dialog_arrow_guide;
    }

    @Override
    public void init(View view) {
        super.init(view);
        this.descView.setBackgroundResource(ExerciseResources.ExerciseDrawableRes.bg_tips_down_right);
        this.descView.setText(this.textResId);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
