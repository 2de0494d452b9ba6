/*
 * Shows a cancelable guide dialog whose tip sits above the highlighted view, starting at its left
 * edge. Part of the tip's text is colored yellow. onCreate runs the status bar setup on the
 * window, init builds the spanned text, and onLayoutReady places the bubble once it has been
 * measured.
 */
package com.liulishuo.lingodarwin.roadmap.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.roadmap.R;
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2;
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil;

public class StudyTimeGuideDialog extends BaseDialog2 {
    public StudyTimeGuideDialog(Context context) {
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
        descView.setBackgroundResource(R.drawable.photo_newer_teaching_left);
        String text = getContext().getString(R.string.road_map_study_time_guide_text);
        // The span below uses fixed offsets 15 to 17, so it colors two characters. Each
        // translation of this string must be at least 17 characters long, or setSpan throws
        // IndexOutOfBoundsException. The colored characters also depend on where the wording falls
        // in that translation.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Highlight a fixed character range of the guide text
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow)), 15, 17,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descView.setText(builder);
    }

    @Override
    protected void onLayoutReady() {
        // Leaves a 15dp gap between the bubble's bottom and the highlight's top, wider than the
        // 5dp gap the other guide dialogs use.
        descView.setTranslationY(guideView.getHighLightY() - descView.getMeasuredHeight() - DensityUtil.dip2px(getContext(), 15f));
        // Lines the bubble's left edge up with the highlight's left edge, with no horizontal
        // offset.
        descView.setTranslationX(guideView.getHighLightX());
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
