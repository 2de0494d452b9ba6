/*
 * A RoundedImageView that skips the library's measuring and sets its size straight from the width
 * and height spec sizes, whatever the drawable or spec mode.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class NoMeasureRoundImageView extends RoundedImageView {
    public NoMeasureRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoMeasureRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
