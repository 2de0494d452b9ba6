/*
 * A single-line edit text whose measured width comes from the text bounds of originText plus
 * horizontal padding, regardless of what is typed; its height stays as the superclass measured it.
 */
package com.liulishuo.lingodarwin.exercise.base.entity.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class WordEditText extends AppCompatEditText {

    /**
     * Must be non-null, because onMeasure reads its length.
     */
    private String originText = "nn";  // origin word string
    private Rect textBounds = new Rect();

    public WordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WordEditText(Context context) {
        this(context, null);
    }

    private void init() {
        setSingleLine();
    }

    /**
     * Replaces the current originText.
     */
    public void setOriginText(String text) {
        // No relayout is requested here, so the new width applies at the next measure pass.
        originText = text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // calculate word text's width , and set width as the same as the origin word
        Paint paint = getPaint();

        // With bounds 120 pixels wide and 16 pixels of padding on each side, the width becomes
        // 152.
        paint.getTextBounds(originText, 0, originText.length(), textBounds);

        setMeasuredDimension(getPaddingLeft() + textBounds.width() + getPaddingRight(),
                getMeasuredHeight());
    }
}
