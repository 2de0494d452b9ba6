/*
 * Gives its content a square box: onMeasure passes FrameLayout an EXACTLY spec of one size for
 * both dimensions, so the height the parent offers is ignored.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Measures itself as a square whose side is the given width.
 */
public class SquareLayout extends FrameLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size is read, not the mode. An AT_MOST width of 360 gives 360 by 360 for any
        // height, and an UNSPECIFIED width may carry size 0 and give 0 by 0.
        int side = View.MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY)
        );
    }
}
