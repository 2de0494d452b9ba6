/*
 * An image view that turns drags into swipe gestures by installing a SwipeTouchListener that
 * reports to the fling listener held here.
 */
package com.liulishuo.overlord.corecourse.view.swpiecard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SwipeAudioCard extends AppCompatImageView {

    public SwipeTouchListener.FlingListener flingListener;

    public SwipeAudioCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeAudioCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlingListener(SwipeTouchListener.FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A new touch listener is built on every layout because it captures position, size and
        // parent width when constructed; a fling listener set afterwards only takes effect after
        // the next layout.
        setOnTouchListener(new SwipeTouchListener(this, flingListener));
    }
}
