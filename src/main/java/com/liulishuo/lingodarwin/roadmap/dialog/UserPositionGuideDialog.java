/*
 * Shows a cancelable guide dialog whose tip bubble hangs below the highlighted view, its right
 * edge near the highlight's right edge. The bubble is limited to 180dp wide so that long text
 * wraps. A caller-supplied anchor view is kept only to be read back, and placement is worked out
 * from guideView's highlight.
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
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil;

public class UserPositionGuideDialog extends BaseDialog2 {

    /**
     * Stored unchanged from the constructor and returned by getAnchorView. The positioning code in
     * this class does not read it.
     */
    private View anchorView;

    public UserPositionGuideDialog(Context context, View anchorView) {
        super(context, R.style.NCC_Guide_Dialog);
        this.anchorView = anchorView;
    }

    @Override
    public void init(View view) {
        super.init(view);
        // The width cap makes longer text wrap onto more lines, which makes the bubble taller
        // rather than wider.
        descView.setMaxWidth(DensityUtil.dip2px(getContext(), 180f));
        descView.setBackgroundResource(R.drawable.photo_newer_teaching_up_expand_left);
        descView.setGravity(Gravity.START);
        descView.setText(R.string.road_map_user_position_guide_text);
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
    protected void onLayoutReady() {
        descView.setTranslationY(guideView.getHighLightY() + guideView.getHighLightView().getHeight() + DensityUtil.dip2px(getContext(), 5f));
        // Unlike the other guide dialogs, this uses the highlight view's getRight, which is in its
        // parent's coordinates, and the bubble's laid-out width. It adds 3dp, so the bubble's
        // right edge ends 3dp past that edge. For example, right 400 and width 300 with 3dp as 6px
        // give 106.
        descView.setTranslationX(guideView.getHighLightView().getRight() - descView.getWidth() + DimensionUtils.dp2px(getContext(), 3f));
    }

    public View getAnchorView() {
        return anchorView;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
