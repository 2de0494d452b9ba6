package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Refresh footer whose callbacks do nothing.
 */
public class DummyFooter extends View implements d {

    /**
     * Implements only d, unlike CircleLoadingView, which also implements e.
     */
    public DummyFooter(Context context) {
        this(context, null);
    }

    public DummyFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Same spinner style as CircleLoadingView.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void a(g kernel, int height, int maxDragHeight) {

    }

    @Override
    public void a(h layout, int height, int maxDragHeight) {

    }

    @Override
    public int a(h layout, boolean success) {
        // Returns 0, as CircleLoadingView does for this callback.
        return 0;
    }

    @Override
    public void a(h layout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void c(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void d(float percent, int offset, int height, int extendHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }
}
