/*
 * Shows a cancelable guide whose text comes from a resource id set by the caller, with the
 * description placed just above the highlighted area once layout is ready. Callers register two
 * views as clickable through highlightViews and can remove the highlight with clearHighlight.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.view.View;

import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;
import com.liulishuo.overlord.corecourse.CourseResources;

public class CCGuideDialog extends BaseDialog2 {

    /**
     * Read by init, so setText must run before init; left at 0 it names no string resource.
     */
    private int textRes;

    public CCGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onLayoutReady() {
        descView.setTranslationY(guideView.getHighLightY() - descView.getMeasuredHeight());
    }

    @Override
    public void init(View rootView) {
        super.init(rootView);
        descView.setText(textRes);
        descView.setBackgroundColor(
                getContext().getResources().getColor(CourseResources.ColorRes2.transparent));
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.cc_dialog_presentation_guide;
    }

    public void highlightViews(final View view1, final View view2) {
        addClickableView(view1);
        addClickableView(view2);
    }

    public void setText(int res) {
        this.textRes = res;
    }

    public void clearHighlight() {
        guideView.clear();
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
