/*
 * ViewPager whose swiping can be switched off. With canScroll false it neither intercepts nor
 * handles touch events, while true keeps the normal ViewPager behaviour.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Control scroll of viewpager
 *
 */
public class ControlScrollViewPager extends ViewPager {

    /**
     * Defaults to true. Only touch handling reads it, so page changes made in code are not
     * blocked.
     */
    private boolean canScroll = true;

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll)
            return super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll)
            return super.onTouchEvent(ev);
        return false;
    }
}
