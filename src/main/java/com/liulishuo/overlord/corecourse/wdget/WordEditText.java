/*
 * A single-line edit box whose measured width follows originText instead of its content. The width
 * is that string's pixel bounds plus horizontal padding, while the height comes from the normal
 * measurement.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class WordEditText extends AppCompatEditText {
    private String originText = "nn";
    private Rect textBounds = new Rect();

    public WordEditText(Context context) {
        this(context, null);
    }

    public WordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine();
    }

    public void setOriginText(String input) {
        // Appends instead of replacing, so repeated calls accumulate.
        originText = originText + input;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Paint paint = getPaint();
        // Uses the view's own paint, so text size and typeface changes affect the width.
        paint.getTextBounds(originText, 0, originText.length(), textBounds);
        setMeasuredDimension(getPaddingLeft() + textBounds.width() + getPaddingRight(), getMeasuredHeight());
    }
}
