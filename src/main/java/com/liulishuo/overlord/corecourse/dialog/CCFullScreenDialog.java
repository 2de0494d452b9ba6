/*
 * Shows a cancelable guide dialog whose description text is styled and placed once, in init:
 * white, end-aligned, capped at the screen width minus 40dp, and shifted down from the highlighted
 * area. The base dialog supplies the layout id, the description view and the guide view, and
 * nothing here adjusts them after layout.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;

public class CCFullScreenDialog extends BaseDialog2 {

    public CCFullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.dialog_watch_original_text_guide;
    }

    @Override
    public void init(View rootView) {
        super.init(rootView);

        // This is read during init, so rootView.getHeight() is whatever height the root has at
        // that moment, not a value measured later.
        descView.setTranslationY(guideView.getHighLightY() + rootView.getHeight() + DensityUtil.dp2px(getContext(), 12f));
        descView.setTextColor(ContextCompat.getColor(getContext(), CourseResources.ColorRes2.lls_white));
        descView.setGravity(Gravity.END);
        // Example: a 1080px-wide screen at density 3 gives 1080 - 120 = 960px as the widest the
        // text may grow.
        descView.setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dp2px(getContext(), 40f));
        descView.setText(CourseResources.StringRes2.cc_original_text_guide);
    }

    @Override
    protected void onLayoutReady() {

    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
