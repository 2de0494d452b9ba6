/*
 * ViewPager that ignores swipes while locked, and whose intercept step turns an
 * IllegalArgumentException from the base pager into a logged stack trace and a plain false.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager with lock function
 */
public class HackyViewPager extends ViewPager {

    private boolean locked = false;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            // While locked, touches are neither intercepted nor consumed, so they pass on to the
            // children.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The exception is printed and then falls through to return false, so the gesture
            // stays with the children instead of crashing.
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Make ViewPager can't be swiped.
     * @param lock if true, swipe will be blocked
     */
    public void setLocked(boolean lock) {
        locked = lock;
    }
}
