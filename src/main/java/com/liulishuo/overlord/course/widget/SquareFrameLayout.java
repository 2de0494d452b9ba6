/*
 * The parent's measure specs never change its size; children are always measured against the fixed
 * exact spec.
 */
package com.liulishuo.overlord.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

/**
 * A frame layout measured as a square whose side is the screen width.
 */
public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The width value goes to the height spec on purpose, which the suppressed inspection would
     * otherwise flag. The screen width comes from the application context, not this view's
     * context.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(AppContext.getApp()), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(AppContext.getApp()), MeasureSpec.EXACTLY));
    }
}
