package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.view.View;

import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;

public class UnitSwitchGuideDialog extends BaseDialog2 {

    public UnitSwitchGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onLayoutReady() {
        // Places the description 10dp below the highlight's bottom edge, with the right edges
        // aligned.
        descView
                .setTranslationY(guideView.getHighLightY()
                        + guideView.getHighLightView().getHeight()
                        + DensityUtil.dp2px(getContext(), 10f));
        descView.setTranslationX(
                guideView.getHighLightX() + guideView.getHighLightView().getWidth() - descView
                        .getMeasuredWidth());
    }

    @Override
    public void init(View rootView) {
        super.init(rootView);
        descView.setText(CourseResources.StringRes2.cc_variation_unit_switch_guide_word);
        descView.setBackgroundResource(CourseResources.DrawableRes2.photo_newer_teaching_top);
    }

}
