/*
 * Sets this RoundImageView's size to exactly the two spec sizes, whatever their modes.
 */
package com.liulishuo.lingodarwin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.liulishuo.ui.widget.RoundImageView;

/**
 * 直接使用 MeasureSpec 给出的尺寸，不根据图片内容测量
 */
public class NoMeasureRoundImageView extends RoundImageView {
    public NoMeasureRoundImageView(Context context) {
        super(context);
    }

    public NoMeasureRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST the whole limit is taken, and under UNSPECIFIED the spec size, often 0, is
        // used as is.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec));
    }
}
