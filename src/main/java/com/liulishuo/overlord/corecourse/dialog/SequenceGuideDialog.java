/*
 * Shows a cancelable guide with a padded, 14sp description on a tip background, positioned above
 * the highlighted view once layout is ready.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.view.View;

import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;

public class SequenceGuideDialog extends BaseDialog2 {

    public SequenceGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void init(View rootView) {
        super.init(rootView);
        // The float overload of setTextSize takes scaled pixels.
        descView.setTextSize(14f);
        descView.setBackgroundResource(CourseResources.DrawableRes2.bg_cc_tip_center);
        int padding10 = DensityUtil.dp2px(getContext(), 10f);
        int padding16 = DensityUtil.dp2px(getContext(), 16f);
        descView.setPadding(padding16, padding10, padding16, padding10);
        descView.setText(CourseResources.StringRes2.cc_guide_text_sequence);
    }

    @Override
    protected void onLayoutReady() {
        // This leaves a 5dp gap between the text's bottom and the highlight's top.
        descView.setTranslationY(guideView.getHighLightY() - descView.getMeasuredHeight() - DensityUtil
                .dp2px(getContext(), 5f));
        // The offset comes only from the width difference, integer-divided: a 300px highlight and
        // 200px text give 50. The highlight's own X is not added.
        descView.setTranslationX(
                (guideView.getHighLightView().getWidth() - descView.getWidth()) / 2);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
