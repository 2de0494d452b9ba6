/*
 * Makes a ViewPager page with vertical drags by swapping each touch event's axes, scaled to the
 * view's size, before the horizontal paging code sees it. The constructor sets a
 * DepthPageTransformer built with 100 dp.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new DepthPageTransformer(DensityUtil.dip2px(context, 100.0f)));
    }

    private MotionEvent swapTouchAxes(MotionEvent ev) {
        final float width = getWidth();
        final float height = getHeight();

        // Mutates ev in place: in a 1000 by 2000 view, (200, 500) becomes (250, 400).
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = super.onInterceptTouchEvent(swapTouchAxes(ev));
        // Swap back so child views receive the original coordinates
        swapTouchAxes(ev);
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapTouchAxes(ev));
    }
}
