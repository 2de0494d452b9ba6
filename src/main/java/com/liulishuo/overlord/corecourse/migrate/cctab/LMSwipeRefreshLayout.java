/*
 * A swipe-refresh layout that swallows touch events while detached or after disableTouchEvents
 * until it is attached again, and that absorbs errors from the base class's touch and detach
 * handling.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

public class LMSwipeRefreshLayout
        extends SwipeRefreshLayout {
    private boolean touchDisabled = false;

    public LMSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks from the given parent up to the root and sets enabled on every SwipeRefreshLayout it
     * finds, and a null start does nothing.
     */
    public static void setEnabledRecursively(
            ViewParent viewParent, boolean enabled) {
        if (viewParent == null) return;

        if (viewParent instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) viewParent).setEnabled(enabled);
        }

        setEnabledRecursively(viewParent.getParent(), enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean v = false;
        try {
            v = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ie) {
            // an invalid pointer index from the base class is ignored
            ie.printStackTrace();
        }
        return v;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When touch is disabled, reports the event as handled without passing it to the base
        // class or to the children.
        return touchDisabled || super.dispatchTouchEvent(ev);
    }

    public void disableTouchEvents() {
        touchDisabled = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        touchDisabled = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            CoreCourseLogger.logMessage(this, "detach from window error");
        }

        // Runs after the guarded base call, so touches stay disabled even when detaching throws,
        // and onAttachedToWindow clears the flag.
        disableTouchEvents();
    }
}
