/*
 * A frame layout that measures normally and then, if its size strays from a requested
 * width-to-height ratio, changes one dimension and measures again with exact sizes. The ratio
 * comes from setAspectRatio. The resize mode comes from an XML attribute or from setResizeMode.
 * Each setter requests a layout only when its value actually changes, so repeated calls with the
 * same value cost nothing.
 */
package com.liulishuo.overlord.corecourse.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.liulishuo.overlord.corecourse.CourseResources;

public final class AspectRatioFrameLayout extends FrameLayout {
    /**
     * Width divided by height; zero or below means no ratio is set, and onMeasure then keeps the
     * normal measurement.
     */
    private float aspectRatio;
    /**
     * Mode 1 keeps the width, 2 keeps the height, 3 keeps the measured size, and any other value
     * lets the deformation sign choose.
     */
    private int resizeMode = 0;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // The one-argument constructor passes null attrs, so this is skipped and resizeMode
            // stays 0.
            final TypedArray a = context.getTheme()
                    .obtainStyledAttributes(attrs, CourseResources.styleable.AspectRatioFrameLayout, 0, 0);
            try {
                // A missing attribute gives 0, which falls to the default branch in onMeasure.
                resizeMode = a.getInt(CourseResources.styleable.AspectRatioFrameLayout_resize_mode, 0);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Set the aspect ratio that this {@link AspectRatioFrameLayout} should attempt to maintain.
     *
     * @param widthHeightRatio The width to height ratio.
     */
    public void setAspectRatio(float widthHeightRatio) {
        if (this.aspectRatio != widthHeightRatio) {
            this.aspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    public void setResizeMode(final int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (resizeMode == 3 || aspectRatio <= 0) {
            // Resize mode 3 keeps the measured size, as does an unset aspect ratio.
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        // For example, measured 1000x500 gives a view ratio of 2, and a requested 1.5 gives 1.5 /
        // 2 - 1 = -0.25.
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;
        if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_PERCENT) {
            // We're within the allowed tolerance.
            return;
        }
        switch (resizeMode) {
            case 1:
                height = (int) (width / aspectRatio);
                break;
            case 2:
                width = (int) (height * aspectRatio);
                break;
            default:
                // In the 1000x500 example with ratio 1.5, the deformation is negative, so the
                // height becomes (int)(1000 / 1.5) = 666.
                if (aspectDeformation < 0) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
        }
        // The second measure pass forces children to lay out at the corrected size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * A relative tolerance: ratios within 1% of each other are left alone.
     */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_PERCENT = 0.01f;
}
