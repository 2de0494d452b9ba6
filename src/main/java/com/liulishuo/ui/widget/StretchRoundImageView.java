/*
 * A RoundImageView whose measure pass takes the full width spec size and sets its height from that
 * width times stretchRatio, ignoring the height spec and the drawable. The ratio comes from XML or
 * setRatio.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;

/**
 * 高度按宽度乘以拉伸比例计算的圆角图片.
 */

public class StretchRoundImageView extends RoundImageView {
    private float stretchRatio = 1.0f;

    public StretchRoundImageView(Context context) {
        this(context, null);
    }

    public StretchRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, LingoDarwinResources.styleable.StretchImageView);
            stretchRatio = a.getFloat(LingoDarwinResources.styleable.StretchImageView_stretch_ratio, 1.0f);
            a.recycle();
        }
    }

    public void setRatio(float ratio) {
        this.stretchRatio = ratio;
        // A layout request is needed so that onMeasure runs again with the new ratio.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measured = MeasureSpec.getSize(widthMeasureSpec);
        // The height is truncated toward zero. For example, width 300 and ratio 0.5625 give
        // 168.75, so the height is 168.
        setMeasuredDimension(measured, (int) (measured * stretchRatio));
    }
}
