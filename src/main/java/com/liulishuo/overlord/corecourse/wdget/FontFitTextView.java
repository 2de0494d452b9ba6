/*
 * Sets the text size so that the longest space-separated word of the current text fits on one line
 * inside the view's width minus its horizontal padding. The fitting runs whenever the view is
 * measured, its text changes or its width changes, and each pass ends in a setTextSize call in
 * pixels. The size is searched downward in 1px steps from the larger bound to the smaller one.
 * Measuring uses a private copy of the view's paint, so trial sizes never show on screen.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;

public class FontFitTextView extends AppCompatTextView {
    /**
     * Copy of the view's paint, used only for measuring trial sizes so the real paint keeps its
     * size until a winner is chosen.
     */
    private Paint textPaint;

    /**
     * Field initializers run after the super constructor returns, so getContext() is already set
     * here; this pair bounds the search in fitText.
     */
    private float minTextSize = DensityUtil.spToPx(getContext(), 12);

    private float maxTextSize = DensityUtil.spToPx(getContext(), 18);

    public FontFitTextView(Context context) {
        super(context);
        initPaint();
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint();
        // this is needed because we need to use same font and style as in the textView
        textPaint.set(getPaint());
    }

    /**
     * Re size the font so the longest word of the specified text fits in the text box assuming
     * the text box is the specified width.
     */
    private void fitText(String text, int availableTextViewWidth) {
        // A width of zero happens before the first layout, for example when onTextChanged fires
        // early; the current size is kept until a real width arrives.
        if (availableTextViewWidth <= 0) {
            return;
        }
        String largest = longestWord(text);
        int availableWidth = availableTextViewWidth - this.getPaddingLeft() - this
                .getPaddingRight();
        // find the largest text size that fits
        float     textSize = maxTextSize;
        // Steps down 1px at a time and stops at the first size whose widest word fits, so the
        // result is the largest fitting size at 1px granularity.
        while (textSize >= minTextSize) {
            textPaint.setTextSize(textSize);
            if (textPaint.measureText(largest) <= availableWidth) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                return;
            }
            textSize = textSize - 1;
        }
        // Reached only when even the smallest size is too wide; the word is then left at the
        // smallest size rather than shrunk further.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec's size whatever its mode, and then reports it as the measured width,
        // keeping the height computed by super.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        fitText(getText().toString(), parentWidth);
        setMeasuredDimension(parentWidth, getMeasuredHeight());
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before,
                                 final int count) {
        fitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width affects fitting, so height-only changes are ignored.
        if (w != oldw) {
            fitText(getText().toString(), w);
        }
    }

    private String longestWord(String input) {
        String[] words   = input.split(" ");
        String   largest = "";
        for (String word : words) {
            // With >= a later word of equal length replaces an earlier one; only length is
            // compared, not measured width.
            if (word.length() >= largest.length()) {
                largest = word;
            }
        }
        return largest;
    }
}
