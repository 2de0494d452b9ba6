package com.liulishuo.ui.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager whose interception can be pinned to a fixed answer, and which ignores touches while it is
 * empty at item 0.
 */
public class ViewPagerIntercept extends ViewPager {

    /**
     * Becomes true on the first setTouchIntercept call and is never reset, so from then on the
     * pinned answer always applies.
     */
    private boolean touchInterceptEnabled;
    private boolean touchInterceptValue;
    private List<ViewPager.OnPageChangeListener> pageChangeListeners;

    public ViewPagerIntercept(Context context) {
        super(context);
        touchInterceptEnabled = false;
        touchInterceptValue = false;

        pageChangeListeners = new ArrayList<ViewPager.OnPageChangeListener>();
    }

    public ViewPagerIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchInterceptEnabled = false;
        touchInterceptValue = false;

        pageChangeListeners = new ArrayList<ViewPager.OnPageChangeListener>();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        /*
         * This method JUST determines whether we want to intercept the motion. If
         * we return true, onTouchEvent will be called and we do the actual
         * scrolling there.
         */
        if (touchInterceptEnabled) {
            // True takes every gesture from the children. False leaves every gesture to them, so
            // no swipe starts here.
            return touchInterceptValue;
        } else {
            try {
                // An empty pager at item 0 never intercepts.
                if (getCurrentItem() == 0 && getChildCount() == 0) {
                    return false;
                }
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the superclass handling is logged, and the
                // event is treated as not intercepted.
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0 && getCurrentItem() == 0) {
            // Returning false declines the gesture, so its later events are not delivered to this
            // view.
            return false;
        }

        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        int ret;
        try {
            ret = super.getChildDrawingOrder(childCount, drawingPosition);
        } catch (IndexOutOfBoundsException e) {
            // Fall back to the first child when the superclass index lookup fails
            e.printStackTrace();
            ret = 0;
        }
        return ret;
    }

    /**
     * The argument is returned unchanged from every later onInterceptTouchEvent call.
     */
    public void setTouchIntercept(boolean disable) {
        touchInterceptEnabled = true;
        touchInterceptValue = disable;
    }

    @Override
    public void setCurrentItem(int item) {
        // Listeners are detached while the page is changed so they are not notified
        for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
            removeOnPageChangeListener(listener);
        }
        super.setCurrentItem(item);
        for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
            addOnPageChangeListener(listener);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Listeners are detached while the page is changed so they are not notified
        for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
            removeOnPageChangeListener(listener);
        }
        // Only callbacks fired during this call are suppressed. A smooth scroll keeps moving
        // afterwards, so its scroll callbacks reach the re-added listeners.
        super.setCurrentItem(item, smoothScroll);
        for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
            addOnPageChangeListener(listener);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Listeners are detached while the state is restored so they are not notified
        for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
            removeOnPageChangeListener(listener);
        }
        super.onRestoreInstanceState(state);
        for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
            addOnPageChangeListener(listener);
        }
    }

}
