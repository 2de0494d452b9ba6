/*
 * Shows a centered "index/total" counter in small meta text, with the number before the slash
 * tinted with a theme fill color; the setters only store values and updateText renders them.
 */
package com.liulishuo.overlord.course.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;

public class BottomIndexView extends AppCompatTextView {
    private int mIndex;

    private int total;

    public BottomIndexView(Context context) {
        super(context);
        init();
    }

    public BottomIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextAppearance(getContext(), LingoDarwinResources.StyleRes2.fs_meta_tip);
        setGravity(Gravity.CENTER);
        updateText();
    }

    /**
     * This only stores the value; call updateText to show it.
     */
    public void setIndex(int index) {
        mIndex = index;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Rebuilds the text from the stored values. The span runs from 0 up to the slash, so for index
     * 3 and total 10 it colors only "3" in "3/10".
     */
    public void updateText() {
        ForegroundColorSpan foreground =
                new ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), LingoDarwinResources.Color2.ol_fill_primary));
        String text = String.format("%d/%d", mIndex, total);
        SpannableString ss = new SpannableString(text);
        ss.setSpan(foreground, 0, text.indexOf('/'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ss);
    }
}
