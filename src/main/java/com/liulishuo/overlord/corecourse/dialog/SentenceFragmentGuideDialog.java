/*
 * Shows a cancelable guide whose fixed description sits above the highlighted view, with left
 * edges aligned, once the text's size is known.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.view.View;

import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;

public class SentenceFragmentGuideDialog extends BaseDialog2 {

    public SentenceFragmentGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onLayoutReady() {
        // The text's bottom ends 10dp above the highlight's top. Example: highlight Y 500, 10dp =
        // 30px and a measured height of 90 give 500 - 30 - 90 = 380.
        descView.setTranslationY(guideView.getHighLightY() - DensityUtil.dp2px(getContext(), 10f) - descView
                .getMeasuredHeight());
        descView.setTranslationX(guideView.getHighLightX());
    }

    @Override
    public void init(View rootView) {
        super.init(rootView);
        descView.setText(CourseResources.StringRes2.cc_sentence_fragment_dialog_guide);
        descView.setBackgroundResource(CourseResources.DrawableRes2.photo_newer_teaching_left);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
