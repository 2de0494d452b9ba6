/*
 * Shows a guide dialog with a fixed left-arrow hint in a bubble whose arrow points down and to the
 * left. The bubble is placed above the highlighted point and inset from the left.
 */
package com.liulishuo.lingodarwin.exercise.present;

import android.content.Context;
import android.view.View;

import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

public class LeftArrowGuideDialog extends BaseDialog2 {
    public LeftArrowGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onLayoutReady() {
        // The bubble's bottom sits 15dp above the highlight, and it is shifted 35dp from the left.
        // For example, with a highlight at y=600, a 120px bubble and 3x density, the translation
        // is 600-120-45=435.
        this.descView.setTranslationY((this.guideView.getHighLightY() - ((float) this.descView.getMeasuredHeight())) - DensityUtil.dip2px(getContext(), 15.0f));
        this.descView.setTranslationX((float) DensityUtil.dip2px(getContext(), 35.0f));
    }

    @Override
    public int getLayoutId() {
        return ExerciseResources.LayoutRes.dialog_arrow_guide;
    }

    @Override
    public void init(View view) {
        super.init(view);
        this.descView.setBackgroundResource(ExerciseResources.ExerciseDrawableRes.bg_tips_down_left);
        this.descView.setText(ExerciseResources.StringRes.exercise_presentation_left_arrow_guide);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
