/*
 * Wraps a CircleLoadingView in a FrameLayout so it can be placed as a SmartRefreshLayout header or
 * footer with extra layout around it. The child is looked up on the first callback and then
 * cached. Every forwarding method calls findCircleView before touching it, so the frame can be
 * inflated from XML before its child is added.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Forwards every RefreshFooter and RefreshHeader callback except getView to its first child, which must be a
 * CircleLoadingView.
 */
public class CircleLoadingViewDelegate extends FrameLayout implements RefreshFooter, RefreshHeader {
    /**
     * Cached first child; it is null until the first callback, and after that it is never looked
     * up again, so swapping the child later has no effect.
     */
    private CircleLoadingView circleView;

    public CircleLoadingViewDelegate(Context context) {
        this(context, null);
    }

    public CircleLoadingViewDelegate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Precondition: the frame must hold at least one child, and child 0 must be a
     * CircleLoadingView. On an empty frame getChildAt returns null and the forwarded call that
     * follows throws; a child of any other type fails the cast.
     */
    private void findCircleView() {
        if (circleView == null) {
            circleView = (CircleLoadingView) getChildAt(0);
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        findCircleView();
        return circleView.getSpinnerStyle();
    }

    @Override
    public void setPrimaryColors(int... colors) {
        findCircleView();
        circleView.setPrimaryColors(colors);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        findCircleView();
        circleView.onInitialized(kernel, height, maxDragHeight);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        findCircleView();
        circleView.onStartAnimator(layout, height, maxDragHeight);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Passes the child's return value through unchanged, so the layout gets the same finish
        // result as from a bare CircleLoadingView.
        findCircleView();
        return circleView.onFinish(layout, success);
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
        findCircleView();
        circleView.onPulling(percent, offset, height, extendHeight);
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
        findCircleView();
        circleView.onReleasing(percent, offset, height, extendHeight);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        findCircleView();
        circleView.onStateChanged(layout, oldState, newState);
    }

    @Override
    public void onPullingUp(float percent, int offset, int height, int extendHeight) {
        findCircleView();
        circleView.onPullingUp(percent, offset, height, extendHeight);
    }

    @Override
    public void onPullReleasing(float percent, int offset, int height, int extendHeight) {
        findCircleView();
        circleView.onPullReleasing(percent, offset, height, extendHeight);
    }

    @NonNull
    @Override
    public View getView() {
        // Returns the wrapper itself, so the refresh layout measures and moves the whole frame,
        // not only the dots.
        return this;
    }
}
