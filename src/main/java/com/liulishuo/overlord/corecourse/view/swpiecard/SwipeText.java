/*
 * A text view that turns drags into swipe gestures by installing a SwipeTouchListener that reports
 * to the fling listener held here.
 */
package com.liulishuo.overlord.corecourse.view.swpiecard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SwipeText extends AppCompatTextView {

    public SwipeTouchListener.FlingListener flingListener;

    public SwipeText(final Context context) {
        super(context);
    }

    public SwipeText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFlingListener(SwipeTouchListener.FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

        // Rebuilt on every layout because the touch listener reads the view's position, size and
        // parent width once; the fling listener passed is whatever is set at that moment, so set
        // it before layout.
        setOnTouchListener(new SwipeTouchListener(this, flingListener));
    }
}
