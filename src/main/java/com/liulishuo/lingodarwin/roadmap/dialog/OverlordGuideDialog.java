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

public class OverlordGuideDialog extends BaseDialog2 {
    public OverlordGuideDialog(Context context) {
        super(context, R.style.NCC_Guide_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window can be null, so the status bar is set up only when one exists.
        Window window = getWindow();
        if (window != null) {
            StatusBarUtil.INSTANCE.setupStatusBar(window);
        }
    }

    @Override
    public void init(View view) {
        super.init(view);

        tipsView.setGravity(Gravity.START);
        tipsView.setBackgroundResource(R.drawable.bg_tips_up_right);
        tipsView.setText(R.string.road_map_to_overlord_home_guide_text);
    }

    @Override
    protected void updateTipsPosition() {
        tipsView.setTranslationY(guideLayout.getHighLightY() + guideLayout.getHighLightView().getHeight() + DensityUtil.dip2px(getContext(), 5f));
        tipsView.setTranslationX(guideLayout.getHighLightX() - tipsView.getMeasuredWidth() + DensityUtil.dip2px(getContext(), 5f) + guideLayout.getHighLightView().getMeasuredWidth());
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
