/*
 * A TextView that turns emoji in text set on it into image spans, using an optional padding
 * adjustment (spanFix) read from XML. After inflation, spanFix raises the top or bottom padding to
 * at least its magnitude. setText marks text that needs END ellipsizing. The next layout pass with
 * a measured width then re-sets the text through EmojiSpanManager.ellipsizeText and clears the
 * mark.
 */
package com.liulishuo.ui.widget.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.liulishuo.lingodarwin.ui.R;

public class EngzoEmojiTextView extends AppCompatTextView {

    // Padding adjustment for emoji spans: negative values pad the top, positive the bottom
    private int spanFix = 0;
    /**
     * This field has no initializer, so any value set by setText during the superclass constructor
     * is kept.
     */
    private boolean needsEllipsisRefresh;

    public EngzoEmojiTextView(Context context) {
        super(context);
        init(null);
    }

    public EngzoEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EngzoEmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * A null attrs value, from the single-argument constructor, leaves spanFix at 0, so no padding
     * is changed and spans get no adjustment.
     */
    private void init(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray a =
                getContext().obtainStyledAttributes(attrs, R.styleable.EngzoEmojiTextView);

        spanFix =
                a.getDimensionPixelSize(R.styleable.EngzoEmojiTextView_emoji_span_fix, 0);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Padding is only ever raised, never lowered. For example, spanFix -6 with top padding 2
        // sets the top padding to 6, while a top padding of 10 stays unchanged.
        if (spanFix < 0) {
            if (getPaddingTop() < -spanFix) {
                setPadding(getPaddingLeft(), -spanFix, getPaddingRight(), getPaddingBottom());
            }
        } else {
            if (spanFix > 0) {
                if (getPaddingBottom() < spanFix) {
                    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), spanFix);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The mark survives layouts with a measured width of 0 or with more than one line, so the
        // refresh is retried on later layouts.
        if (!isInEditMode() && needsEllipsisRefresh && getMeasuredWidth() > 0) {
            if (getLineCount() == 1) {
                // The width passed is the measured width minus the compound paddings on the left
                // and right, which is the space available for text.
                setText(EmojiSpanManager.ellipsizeText(this,
                        getText(),
                        getMeasuredWidth() - getCompoundPaddingRight() - getCompoundPaddingLeft()));
                // This must come after setText, because the setText override recomputes
                // needsEllipsisRefresh and would otherwise leave it set.
                needsEllipsisRefresh = false;
            }
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // In the layout editor, the text is set directly, without emoji processing or ellipsis
        // tracking.
        if (isInEditMode()) {
            super.setText(text, type);
            return;
        }
        CharSequence newText = EmojiSpanManager.replaceEmojiWithSpans(getContext(),
                text,
                (int) getTextSize(),
                spanFix,
                this);
        // The non-short-circuit & evaluates both sides. The mark is set only when ellipsize is END
        // and the text is not already a single-line ellipsized result.
        needsEllipsisRefresh =
                !EmojiSpanManager.isSingleLineEllipsized(newText, this)
                        & getEllipsize() == TextUtils.TruncateAt.END;
        super.setText(newText, type);
    }

}
