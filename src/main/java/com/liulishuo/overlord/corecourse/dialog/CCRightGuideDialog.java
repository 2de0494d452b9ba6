/*
 * The mirror of the left guide dialog: the same layout and cancelable behaviour, but with the
 * right-arrow hint. The text box sits above the highlight and is right-aligned 20dp inside the
 * guide view's right edge.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.view.View;

import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;

public class CCRightGuideDialog extends BaseDialog2 {
    public CCRightGuideDialog(Context context, int style) {
        super(context, style);
    }

    @Override // com.liulishuo.lingodarwin.ui.dialog.BaseDialog2
    protected void onLayoutReady() {
        // The vertical placement matches the left guide: the bottom of the text sits 40dp above
        // the highlight Y.
        this.descView.setTranslationY((this.guideView.getHighLightY() - this.descView.getMeasuredHeight()) - DensityUtil.dp2px(getContext(), 40.0f));
        // Puts the text's right edge 20dp inside the guide view's right edge. For example, guide
        // width 1080px, 20dp = 40px and text width 300px give 1080-40-300 = 740. It needs both
        // measured widths.
        this.descView.setTranslationX((float) ((this.guideView.getMeasuredWidth() - DensityUtil.dp2px(getContext(), 20.0f)) - this.descView.getMeasuredWidth()));
    }

    @Override // com.liulishuo.lingodarwin.ui.dialog.BaseDialog2
    public void init(View view) {
        super.init(view);
        this.descView.setText(R.string.cc_presentation_right_arrow_guide);
        this.descView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    @Override // com.liulishuo.lingodarwin.ui.dialog.BaseDialog2
    public boolean isCancelable() {
        return true;
    }

    @Override // com.liulishuo.lingodarwin.ui.dialog.BaseDialog2
    public int getLayoutId() {
        return R.layout.cc_dialog_arrow_guide;
    }
}
