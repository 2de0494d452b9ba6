/*
 * Extends a pager so it advances one page at a time on a timer, pauses while a finger is down and
 * reports taps on the current page. Each automatic step is a Handler message. The handler switches
 * the reflected ScaledScroller to the auto duration factor, moves to the next page, restores the
 * swipe factor and queues the next step after interval plus that scroll's duration. Touch dispatch
 * stops the timer on a press and restarts it on release only when that press stopped it. onMeasure
 * sizes the pager to the height of its tallest child.
 */
package com.liulishuo.lingodarwin.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    private Handler handler;
    private long interval = 1500;
    /**
     * 0 steps backward; any other value steps forward, which getDirection reports as 1.
     */
    private int direction = 1;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode = 0;
    private boolean borderAnimation = true;
    private double autoScrollDurationFactor = 1.0d;
    private double swipeScrollDurationFactor = 1.0d;
    private boolean autoScrolling = false;
    /**
     * True only while auto-scroll is stopped by a press, so a release restarts only what the press
     * stopped.
     */
    private boolean pausedByTouch = false;
    private float scrollOffsetX = 0.0f;
    private float scrollOffsetY = 0.0f;
    /**
     * Tap start coordinates; a move past the touch slop resets them to 0, and 0 is then read as no
     * tap in progress.
     */
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionX;
    private float mLastMotionY;
    private OnPageClickListener pageClickListener;
    private ScaledScroller scroller = null;
    private int touchSlop;

    private class AutoScrollHandler extends Handler {
        private AutoScrollHandler() {
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The auto factor is in force only during scrollToNextPage, whose smooth scroll
                // starts the Scroller inside that call; user swipes then get the swipe factor.
                // getDuration returns that scroll's scaled length, so interval 1500 ms plus a 600
                // ms scroll queues the next step at 2100 ms.
                AutoScrollViewPager.this.scroller.setDurationScale(AutoScrollViewPager.this.autoScrollDurationFactor);
                AutoScrollViewPager.this.scrollToNextPage();
                AutoScrollViewPager.this.scroller.setDurationScale(AutoScrollViewPager.this.swipeScrollDurationFactor);
                AutoScrollViewPager.this.scheduleNextScroll(AutoScrollViewPager.this.interval + ((long) AutoScrollViewPager.this.scroller.getDuration()));
            }
        }
    }

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager autoScrollViewPager, int position);
    }

    /**
     * Scales the duration of every scroll the pager starts by durationScale; e.g. 600 ms at 2.0
     * becomes 1200 ms, truncated to int.
     */
    class ScaledScroller extends Scroller {
        private double durationScale = 1.0d;

        ScaledScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDurationScale(double durationScale) {
            this.durationScale = durationScale;
        }

        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (((double) duration) * this.durationScale));
        }
    }

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The handler must exist before any scheduling; scroller stays null if the reflection in
        // initScroller throws.
        this.handler = new AutoScrollHandler();
        initScroller();
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void startAutoScroll() {
        this.autoScrolling = true;
        // The delay is interval plus the last scroll duration divided by the auto factor and
        // multiplied by the swipe factor; e.g. 1500 + 400 / 2.0 × 1.0 = 1700 ms.
        scheduleNextScroll((long) (this.interval + this.scroller.getDuration() / this.autoScrollDurationFactor * this.swipeScrollDurationFactor));
    }

    public void stopAutoScroll() {
        this.autoScrolling = false;
        this.pausedByTouch = false;
        // Removing message 0 drops any queued step. This also clears pausedByTouch, so a caller
        // pausing for a touch must set the flag after this call.
        this.handler.removeMessages(0);
    }

    public void setSwipeScrollDurationFactor(double swipeScrollDurationFactor) {
        this.swipeScrollDurationFactor = swipeScrollDurationFactor;
    }

    public void setAutoScrollDurationFactor(double autoScrollDurationFactor) {
        this.autoScrollDurationFactor = autoScrollDurationFactor;
    }

    private void scheduleNextScroll(long delayTimeInMills) {
        // Removing first keeps at most one step queued, so repeated starts do not shorten the
        // interval.
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, delayTimeInMills);
    }

    private void initScroller() {
        try {
            // Replaces the pager's private scroller with a ScaledScroller built on the pager's own
            // interpolator, so only durations change; any failure prints the stack trace and
            // leaves the original scroller in place.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            this.scroller = new ScaledScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, this.scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollToNextPage() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        if (adapter != null) {
            int count = adapter.getCount();
            // With no adapter or fewer than two pages, nothing moves.
            if (count > 1) {
                if (this.direction == 0) {
                    currentItem--;
                } else {
                    currentItem++;
                }
                // Example: with 3 pages, stepping forward from page 2 gives 3 == count, so with
                // cycle on it jumps to 0 using borderAnimation; with cycle off it stays put.
                if (currentItem < 0) {
                    if (this.cycle) {
                        setCurrentItem(count - 1, this.borderAnimation);
                    }
                } else if (currentItem == count) {
                    if (this.cycle) {
                        setCurrentItem(0, this.borderAnimation);
                    }
                } else {
                    setCurrentItem(currentItem, true);
                }
            }
        }
    }

    /**
     * Action 0 is down, 1 is up and 3 is cancel. Auto-scroll restarts on up or cancel only when a
     * touch paused it. This
     * runs before child views and interception see the event.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int actionMasked = MotionEventCompat.getActionMasked(ev);
        if (this.stopScrollWhenTouch) {
            if (actionMasked == 0 && this.autoScrolling) {
                stopAutoScroll();
                // Set after stopAutoScroll because that call clears the flag.
                this.pausedByTouch = true;
            } else if ((actionMasked == 1 || actionMasked == 3) && this.pausedByTouch) {
                this.pausedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public long getInterval() {
        return this.interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getDirection() {
        return this.direction == 0 ? 0 : 1;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public int getSlideBorderMode() {
        return this.slideBorderMode;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        this.borderAnimation = isBorderAnimation;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with an unspecified height (mode 0), and the tallest result
            // is passed on as an exact height, so the pager wraps its content height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, 1073741824));
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case 0:
                this.mInitialMotionX = event.getX();
                this.mInitialMotionY = event.getY();
                break;
            case 1:
                this.mLastMotionX = event.getX();
                this.mLastMotionY = event.getY();
                // A tap is a release within touchSlop of the press on both axes whose start was
                // not cleared by a move; the coordinates are reset and the listener gets the
                // current page.
                if (((int) this.mInitialMotionX) != 0 && ((int) this.mInitialMotionY) != 0 && ((int) Math.abs(this.mLastMotionX - this.mInitialMotionX)) < this.touchSlop && ((int) Math.abs(this.mLastMotionY - this.mInitialMotionY)) < this.touchSlop) {
                    this.mInitialMotionX = 0.0f;
                    this.mInitialMotionY = 0.0f;
                    this.mLastMotionX = 0.0f;
                    this.mLastMotionY = 0.0f;
                    if (this.pageClickListener != null) {
                        this.pageClickListener.onPageClick(this, getCurrentItem());
                        break;
                    }
                }
                break;
            case 2:
                this.mLastMotionX = event.getX();
                this.mLastMotionY = event.getY();
                // Moving beyond touchSlop on either axis clears the start, so the following
                // release is not a tap.
                if (((int) Math.abs(this.mLastMotionX - this.mInitialMotionX)) > this.touchSlop || ((int) Math.abs(this.mLastMotionY - this.mInitialMotionY)) > this.touchSlop) {
                    this.mInitialMotionX = 0.0f;
                    this.mInitialMotionY = 0.0f;
                    break;
                }
        }
        // Every event still reaches the pager, so tap detection does not block paging.
        return super.onTouchEvent(event);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public OnPageClickListener getOnPageClickListener() {
        return this.pageClickListener;
    }
}
