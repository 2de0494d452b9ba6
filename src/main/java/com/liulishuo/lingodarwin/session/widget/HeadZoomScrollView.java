/*
 * A ScrollView that enlarges a header view instead of scrolling when the user pulls down while
 * already at the top, and shrinks it back when the finger lifts. onTouchEvent records the header's
 * measured size, turns the downward drag into extra width and passes it to setZoom, which widens
 * the header, scales its height in proportion and shifts its left margin to keep it centered. On
 * release or cancel, animateRestore runs a ValueAnimator from the current extra width back to zero
 * through the same setZoom. Scroll offsets go to an optional ScrollListener.
 */
package com.liulishuo.lingodarwin.session.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class HeadZoomScrollView extends ScrollView {

    //需要缩放的View
    private View zoomView;
    //zoomView 的初始宽高
    private int baseWidth = 0;
    private int baseHeight = 0;
    /**
     * Y of the touch where the current pull began; set on the first move seen at the top and kept
     * while isZooming is true.
     */
    private float touchStartY = 0;
    // 是否在拖动
    private boolean isZooming = false;

    //拉伸比例
    private float scaleRatio = 0.5f;
    //这里相当于缩放比例，就是到zoomView 的原始高度的倍数，比如2就是2倍的原始高度
    private float maxScaleTimes = 1.5f;

    //回弹动画每个像素对应的时长
    private float replyRatio = 0.8f;

    public interface ScrollListener {
        void onScrolled(int x, int y, int oldx, int oldy);
    }

    private ScrollListener scrollListener;


    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setmScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    /**
     * Takes an int, so this setter can only set whole multiples of the base width.
     */
    public void setmScaleTimes(int mScaleTimes) {
        this.maxScaleTimes = mScaleTimes;
    }

    public void setmReplyRatio(float replyRatio) {
        this.replyRatio = replyRatio;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //去掉下过滚动的阴影
        setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        //默认取ScrollView 中第一个子View的第一个子View
        if (getChildAt(0) != null && getChildAt(0) instanceof ViewGroup) {
            // A header given through setZoomView before inflation finishes is kept rather than
            // replaced.
            if (zoomView == null) {
                ViewGroup firstChildView = (ViewGroup) getChildAt(0);
                if (firstChildView.getChildCount() > 0) {
                    zoomView = firstChildView.getChildAt(0);
                }
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Measured size is zero until layout, so the base size is read on the first touch after it
        // is known and then kept.
        if (zoomView != null && (baseWidth <= 0 || baseHeight <= 0)) {
            baseWidth = zoomView.getMeasuredWidth();
            baseHeight = zoomView.getMeasuredHeight();
        }
        if (null == zoomView || baseWidth <= 0 || baseHeight <= 0) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull can only begin while the content is scrolled to the very top; otherwise
                // the move scrolls normally.
                if (!isZooming) {
                    if (getScrollY() == 0) {
                        touchStartY = event.getY();
                    } else {
                        break;
                    }
                }
                //单位像素滑动距离*缩放系数
                int pixelRatio = (int) ((event.getY() - touchStartY) * scaleRatio);
                // An upward drag gives a negative value and falls through to normal scrolling; a
                // downward one returns true, so the content does not scroll while the header
                // grows.
                if (pixelRatio >= 0) {

                    isZooming = true;
                    setZoom(pixelRatio);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isZooming = false;
                animateRestore();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void setZoom(float delta) {
        // Widths past maxScaleTimes are ignored and the header keeps its last accepted size; with
        // baseWidth 400 and 1.5, up to 200 extra px is allowed and 201 is rejected.
        if ((float) ((baseWidth + delta) / (baseWidth * 1.0)) > maxScaleTimes) {
            return;
        }
        // The MarginLayoutParams cast requires the header's parent to supply margin params.
        // Example: growing from 400 to 600 wide turns a height of 300 into 450 and sets a -100
        // left margin, so the header grows equally on both sides.
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        params.width = (int) (baseWidth + delta);
        //宽度和高度等比拉伸
        params.height = (int) (baseHeight * ((baseWidth + delta) / baseWidth));
        ((MarginLayoutParams) params).setMargins(-(params.width - baseWidth) / 2, 0, 0, 0);
        zoomView.setLayoutParams(params);
    }


    private void animateRestore() {

        // Starts from the extra width now applied; the duration is replyRatio ms per pixel, so
        // 100px at 0.8 takes 80 ms.
        float tempDistance = zoomView.getMeasuredWidth() - baseWidth;
        ValueAnimator anim = ObjectAnimator.ofFloat(tempDistance, 0.0F).setDuration((long) (tempDistance * replyRatio));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom((Float) animation.getAnimatedValue());
            }
        });
        anim.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
