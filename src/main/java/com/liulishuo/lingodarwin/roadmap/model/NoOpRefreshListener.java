package com.liulishuo.lingodarwin.roadmap.model;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Empty implementation of every refresh callback, so subclasses only override the ones they need.
 */
public class NoOpRefreshListener implements b_2 {

    /**
     * Every body is empty, so an unoverridden event is dropped and no state is kept.
     */
    @Override
    public void a(h refreshLayout) {

    }

    @Override
    public void a(h refreshlayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void b(h refreshLayout) {

    }

    @Override
    public void a(e header, float progress, int offset, int extendLoadMoreState, int
            viewExtendHeight) {

    }

    @Override
    public void b(e header, float percent, int offset, int footerHeight, int extendHeaderHeight) {

    }

    @Override
    public void a(e header, int headerHeight, int extendHeight) {

    }

    @Override
    public void a(e header, boolean isDragging) {

    }

    @Override
    public void a(d footer, float percent, int offset, int footerHeight, int extendFooterHeight) {

    }

    @Override
    public void b(d footer, float percent, int offset, int footerHeight, int extendFooterHeight) {

    }

    @Override
    public void a(d footer, int headerHeight, int extendHeight) {

    }

    @Override
    public void a(d footer, boolean isDragging) {

    }
}
