/*
 * ScrollView that can stop taking touch input through setTouchable. It keeps a flag that callers
 * read with hasMoved and clear with resetMoved. Every event that reaches dispatchTouchEvent sets
 * the flag, even one that is then swallowed.
 */
package com.liulishuo.lingodarwin.exercise.locating.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class HandleTouchScrollView extends ScrollView {
    /**
     * Only resetMoved sets this back to false; both touch methods only ever set it to true.
     */
    private boolean hasMoved = false;
    private boolean touchable = true;

    public HandleTouchScrollView(Context context) {
        super(context);
    }

    public HandleTouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        this.hasMoved = true;
        // Touch events are swallowed while the view is not touchable.
        return this.touchable && super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Action 0 is MotionEvent.ACTION_DOWN and 2 is ACTION_MOVE; other actions go to the
        // superclass unchanged.
        switch (ev.getAction()) {
            case 0:
                float initialDownX = ev.getX();
                float initialDownY = ev.getY();
                break;
            case 2:
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(ev.getY() - 0.0f) > touchSlop) {
                    this.hasMoved = true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public boolean hasMoved() {
        return this.hasMoved;
    }

    public void resetMoved() {
        this.hasMoved = false;
    }
}
