package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Forwards every d and e callback except getView to its first child, which must be a
 * CircleLoadingView.
 */
public class CircleLoadingViewDelegate extends FrameLayout implements d, e {
    private CircleLoadingView circleView;

    public CircleLoadingViewDelegate(Context context) {
        this(context, null);
    }

    public CircleLoadingViewDelegate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first child is cached on first use. A child of another type throws ClassCastException.
     * With no child, circleView stays null, the forwarding call throws NullPointerException, and
     * the lookup is retried next time.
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
    public void a(g kernel, int height, int maxDragHeight) {
        findCircleView();
        circleView.a(kernel, height, maxDragHeight);
    }

    @Override
    public void a(h layout, int height, int maxDragHeight) {
        findCircleView();
        circleView.a(layout, height, maxDragHeight);
    }

    @Override
    public int a(h layout, boolean success) {
        findCircleView();
        return circleView.a(layout, success);
    }

    @Override
    public void a(float percent, int offset, int height, int extendHeight) {
        findCircleView();
        circleView.a(percent, offset, height, extendHeight);
    }

    @Override
    public void b(float percent, int offset, int height, int extendHeight) {
        findCircleView();
        circleView.b(percent, offset, height, extendHeight);
    }

    @Override
    public void a(h layout, RefreshState oldState, RefreshState newState) {
        findCircleView();
        circleView.a(layout, oldState, newState);
    }

    @Override
    public void c(float percent, int offset, int height, int extendHeight) {
        findCircleView();
        circleView.c(percent, offset, height, extendHeight);
    }

    @Override
    public void d(float percent, int offset, int height, int extendHeight) {
        findCircleView();
        circleView.d(percent, offset, height, extendHeight);
    }

    @NonNull
    @Override
    public View getView() {
        // Returns the wrapper, not the child, so the wrapper is the view that gets placed and
        // sized.
        return this;
    }
}
