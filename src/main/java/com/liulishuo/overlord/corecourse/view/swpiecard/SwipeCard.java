/*
 * A rounded image view that turns drags into swipe gestures by installing a SwipeTouchListener
 * that reports to the fling listener held here.
 */
package com.liulishuo.overlord.corecourse.view.swpiecard;

import android.content.Context;
import android.util.AttributeSet;

import com.liulishuo.overlord.corecourse.view.AutoAdapterRoundImageView;

public class SwipeCard extends AutoAdapterRoundImageView {

    public SwipeTouchListener.FlingListener flingListener;

    public SwipeCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setFlingListener(SwipeTouchListener.FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    @Override
    protected void onLayout (final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Rebuilt on every layout so the listener's captured position, size and parent width stay
        // current; a fling listener set later is picked up only at the next layout.
        setOnTouchListener(new SwipeTouchListener(this, flingListener));
    }
}
