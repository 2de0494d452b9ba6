/*
 * Shows a cancelable guide dialog whose tip bubble hangs just below the highlighted view, with its
 * right edge lined up to the highlight's right edge. The constructor applies the guide dialog
 * style, and onCreate runs the status bar setup on the window when one exists. init fills the
 * bubble after the base class has set it up, and onLayoutReady then places it using measured
 * sizes.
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

public class OverlordGuideDialog extends BaseDialog2 {
    public OverlordGuideDialog(Context context) {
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
        descView.setBackgroundResource(R.drawable.bg_tips_up_right);
        descView.setText(R.string.road_map_to_overlord_home_guide_text);
    }

    @Override
    protected void onLayoutReady() {
        // Puts the bubble's top 5dp below the highlight's bottom edge. The offset is the
        // highlight's top plus its height plus the gap.
        descView.setTranslationY(guideView.getHighLightY() + guideView.getHighLightView().getHeight() + DensityUtil.dip2px(getContext(), 5f));
        // Right-aligns the bubble with the highlight, 5dp further right. For example, highlight x
        // 300px, highlight width 40px, bubble width 200px and 5dp as 10px give 300 - 200 + 10 + 40
        // = 150. The bubble then spans 150 to 350, and its right edge sits 10px past the
        // highlight's right edge at 340.
        descView.setTranslationX(guideView.getHighLightX() - descView.getMeasuredWidth() + DensityUtil.dip2px(getContext(), 5f) + guideView.getHighLightView().getMeasuredWidth());
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
