package com.liulishuo.lingodarwin.roadmap.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.roadmap.R;
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil;

public class StudyButtonGuideDialog extends BaseDialog2 {
    public StudyButtonGuideDialog(Context context) {
        super(context, R.style.NCC_Guide_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            StatusBarUtil.INSTANCE.setupStatusBar(window);
        }
    }

    @Override
    public void init(View view) {
        super.init(view);

        tipsView.setGravity(Gravity.START);
        tipsView.setBackgroundResource(R.drawable.bg_cc_tip_center);
        tipsView.setText(R.string.road_map_study_btn_guide_text);
    }

    @Override
    protected void updateTipsPosition() {
        tipsView.setTranslationY(guideLayout.getHighLightY() - guideLayout.getHighLightView().getHeight() - DensityUtil.dip2px(getContext(), 5f));
        tipsView.setTranslationX(guideLayout.getHighLightX() + guideLayout.getHighLightView().getMeasuredWidth() / 2 - tipsView.getMeasuredWidth() / 2);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
