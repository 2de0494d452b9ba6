/*
 * Sizes an image view from its width alone: the height is the width times a ratio read once from
 * the layout's attributes, and it stays 1 (a square) when the view is built in code or the
 * attribute is absent.
 */
package com.liulishuo.lingodarwin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;

/**
 * 高度按宽度乘以 stretch_ratio 计算的图片.
 */
public class StretchImageView extends AppCompatImageView {
    private float stretchRatio = 1.0f;

    public StretchImageView(Context context) {
        this(context, null);
    }

    public StretchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, LingoDarwinResources.styleable.StretchImageView);
            stretchRatio = a.getFloat(LingoDarwinResources.styleable.StretchImageView_stretch_ratio, 1.0f);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec's size counts, whatever its mode, and the height spec is ignored;
        // e.g. width 300 with ratio 0.5 measures 300 x 150, the cast dropping any fraction.
        int measured = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measured, (int) (measured * stretchRatio));
    }
}
