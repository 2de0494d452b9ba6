/*
 * Shows a guide whose fixed description sits above the highlighted view, with its right edge
 * placed 24dp inside the highlight's right edge.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.view.View;

import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;

public class PerformanceGuideDialog extends BaseDialog2 {

    public PerformanceGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onLayoutReady() {
        descView.setTranslationY(guideView.getHighLightY() - descView.getMeasuredHeight());
        // Example: a highlight at x=100 that is 200px wide, text 150px wide, and 24dp = 72px at
        // density 3 give 100 + 200 - 150 - 72 = 78, so the text ends 72px left of the highlight's
        // right edge.
        descView.setTranslationX(
                guideView.getHighLightX() + guideView.getHighLightView().getWidth() - descView
                        .getMeasuredWidth() - DensityUtil.dp2px(getContext(), 24f));
    }

    @Override
    public void init(View rootView) {
        super.init(rootView);
        descView.setText(CourseResources.StringRes2.cc_variation_performance_guide_word);
        descView.setBackgroundResource(CourseResources.DrawableRes2.photo_newer_teaching_right);
    }

}
