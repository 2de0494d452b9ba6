/*
 * Extends LMVideoView with measuring that stretches the view to whatever size its parent offers.
 */
package com.liulishuo.overlord.course.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LMExVideoView extends LMVideoView {
    public LMExVideoView(Context context) {
        super(context);
    }

    public LMExVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for EXACTLY or AT_MOST and zero for UNSPECIFIED,
        // so the video's own size plays no part.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }
}
