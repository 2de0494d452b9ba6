/*
 * Provides a SmartRefreshLayout footer that fills the footer slot but shows nothing and reacts to
 * no event. Each callback shown is empty or returns a fixed value, so the layout gets a footer
 * view without any visual feedback.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Refresh footer whose callbacks do nothing.
 */
public class DummyFooter extends View implements RefreshFooter {

    /**
     * Implements only RefreshFooter, unlike CircleLoadingView, which also implements RefreshHeader.
     */
    public DummyFooter(Context context) {
        // Delegates to the two-argument constructor with no attributes, for creation from code.
        this(context, null);
    }

    public DummyFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The same Translate style as CircleLoadingView, so swapping one footer for the other
        // keeps the same movement.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Returns 0, the same value CircleLoadingView gives from onFinish.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onPullingUp(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onPullReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }
}
