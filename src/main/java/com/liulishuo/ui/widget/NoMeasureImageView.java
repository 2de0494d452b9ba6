/*
 * An AppCompat image view whose measure pass takes the width and height spec sizes as its final
 * size, ignoring the drawable and the spec modes.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class NoMeasureImageView extends AppCompatImageView {
    public NoMeasureImageView(Context context) {
        super(context);
    }

    public NoMeasureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoMeasureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an AT_MOST spec of 300 px yields 300 px even if the drawable is smaller. An
        // UNSPECIFIED spec usually carries size 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
