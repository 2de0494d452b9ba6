/*
 * A SwipeRefreshLayout that turns an IllegalArgumentException from its own touch handling into an
 * unhandled event, and logs any exception from detaching instead of letting it escape. After
 * detaching it also swallows every touch until it is attached again; the touchBlocked flag links
 * dispatchTouchEvent, blockTouch and the attach and detach callbacks.
 */
package com.liulishuo.lingodarwin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.liulishuo.lingodarwin.ui.UiLog;

public class CommonSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Set by blockTouch, which onDetachedFromWindow calls; cleared only in onAttachedToWindow.
     */
    private boolean touchBlocked = false;

    public CommonSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false reports the event as not consumed, so the rest of the gesture may go
            // elsewhere.
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // while blocked, touches are consumed without reaching the children
        return touchBlocked || super.dispatchTouchEvent(ev);
    }

    public void blockTouch() {
        touchBlocked = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reattaching after a detach undoes the block set at detach time.
        touchBlocked = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            UiLog.errorWithThrowable("CommonSwipeRefreshLayout", e, "detach from window error");
        }

        // Runs even when super throws, so a detached view never passes touches on to its children.
        blockTouch();
    }
}
