/*
 * Shows a cancelable guide dialog with a centered tip bubble placed above the highlighted view.
 * onCreate runs the status bar setup on the window, and init sets the bubble's background and
 * text. onLayoutReady then centers the bubble over the highlight with a 5dp gap, using measured
 * sizes that are zero before measurement.
 */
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
            StatusBarUtil.INSTANCE.setup(window);
        }
    }

    @Override
    public void init(View view) {
        super.init(view);

        descView.setGravity(Gravity.START);
        descView.setBackgroundResource(R.drawable.bg_cc_tip_center);
        descView.setText(R.string.road_map_study_btn_guide_text);
    }

    @Override
    protected void onLayoutReady() {
        // The bubble's bottom ends 5dp above the highlight's top. The offset is the highlight's y
        // minus the bubble's measured height minus the gap.
        descView.setTranslationY(guideView.getHighLightY() - descView.getMeasuredHeight() - DensityUtil.dip2px(getContext(), 5f));
        // Centers the bubble over the highlight using integer halves. For example, highlight x
        // 100, highlight width 80 and bubble width 200 give 100 + 40 - 100 = 40.
        descView.setTranslationX(guideView.getHighLightX() + guideView.getHighLightView().getMeasuredWidth() / 2 - descView.getMeasuredWidth() / 2);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
