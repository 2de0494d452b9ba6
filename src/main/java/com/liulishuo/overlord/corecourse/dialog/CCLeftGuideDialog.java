/*
 * A cancelable guide dialog on the shared arrow-guide layout that shows the left-arrow hint on a
 * transparent background. It places the hint text just above the guide view's highlight, 20dp in
 * from the left.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.view.View;

import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;

public class CCLeftGuideDialog extends BaseDialog2 {
    public CCLeftGuideDialog(Context context, int style) {
        super(context, style);
    }

    @Override // com.liulishuo.lingodarwin.ui.dialog.BaseDialog2
    protected void onLayoutReady() {
        // Sets the bottom of the text 40dp above the highlight. For example, with highlight Y
        // 600px, text height 100px and 40dp = 80px, the translation is 600-100-80 = 420. This
        // depends on the measured height, so it runs once layout is ready and not in init.
        this.descView.setTranslationY((this.guideView.getHighLightY() - this.descView.getMeasuredHeight()) - DensityUtil.dp2px(getContext(), 40.0f));
        this.descView.setTranslationX(DensityUtil.dp2px(getContext(), 20.0f));
    }

    @Override // com.liulishuo.lingodarwin.ui.dialog.BaseDialog2
    public void init(View view) {
        super.init(view);
        // The text and the transparent background are set after super.init so that descView is
        // already bound.
        this.descView.setText(R.string.cc_presentation_left_arrow_guide);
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
