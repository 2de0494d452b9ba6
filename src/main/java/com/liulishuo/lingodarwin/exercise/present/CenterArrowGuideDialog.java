/*
 * Shows a guide dialog whose description bubble, with a centred downward arrow, sits directly
 * above the highlighted point. The text is read from textResId in init, so setText must be called
 * before init runs.
 */
package com.liulishuo.lingodarwin.exercise.present;

import android.content.Context;
import android.view.View;

import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;

public class CenterArrowGuideDialog extends BaseDialog2 {
    private int textResId;

    public CenterArrowGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onLayoutReady() {
        // Subtracting the bubble's measured height puts its bottom edge at the highlight. For
        // example, a highlight at y=600 with a 120px bubble gives a translation of 480.
        this.descView.setTranslationY(this.guideView.getHighLightY() - ((float) this.descView.getMeasuredHeight()));
    }

    @Override
    public int getLayoutId() {
        return ExerciseResources.LayoutRes.dialog_presentation_guide;
    }

    @Override
    public void init(View view) {
        super.init(view);
        this.descView.setBackgroundResource(ExerciseResources.ExerciseDrawableRes.bg_tips_down_center);
        this.descView.setText(this.textResId);
    }

    /**
     * Only registers both views through addClickableView; no positioning is done here.
     */
    public void showAtAnchors(View view, View view2) {
        addClickableView(view);
        addClickableView(view2);
    }

    public void setText(int textResId) {
        this.textResId = textResId;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
