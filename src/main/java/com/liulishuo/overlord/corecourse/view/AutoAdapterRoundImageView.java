/*
 * A rounded image view whose measured size is worked out by DimensionUtils.fitSize from two
 * things: the maximum width and height read from XML, and the sizes offered by the parent's
 * measure specs. init reads those maxima once at construction, and onMeasure then uses them on
 * every pass.
 */
package com.liulishuo.overlord.corecourse.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.liulishuo.lingodarwin.ui.util.DimensionUtils;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.makeramen.roundedimageview.RoundedImageView;

public class AutoAdapterRoundImageView extends RoundedImageView {

    private int maxWidth;
    private int maxHeight;

    public AutoAdapterRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoAdapterRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, CourseResources.styleable.AutoAdapterRoundImageView);
            // getDimension gives pixels, which are truncated to int here; a missing attribute
            // gives 0.
            maxWidth = (int) a.getDimension(CourseResources.styleable.AutoAdapterRoundImageView_auto_adapter_max_width, 0);
            maxHeight = (int) a.getDimension(CourseResources.styleable.AutoAdapterRoundImageView_auto_adapter_max_height, 0);
        } finally {
            if (a != null) {
                // The TypedArray is recycled even if reading an attribute throws.
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of each spec is used, whatever its mode, so an UNSPECIFIED spec
        // passes its raw size, often 0.
        int widthInWidthMode = MeasureSpec.getSize(widthMeasureSpec);
        int heightInHeightMode = MeasureSpec.getSize(heightMeasureSpec);
        int[] sizes = DimensionUtils.fitSize(maxWidth, maxHeight, widthInWidthMode, heightInHeightMode);
        // super.onMeasure is not called, so the drawable's own size plays no part in the result.
        setMeasuredDimension(sizes[0], sizes[1]);
    }
}
