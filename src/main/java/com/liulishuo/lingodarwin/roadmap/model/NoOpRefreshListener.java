/*
 * Adapter for SmartRefreshLayout that lets a caller attach a listener and override only the
 * callbacks it cares about.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Empty implementation of every refresh callback, so subclasses only override the ones they need.
 */
public class NoOpRefreshListener implements OnMultiPurposeListener {

    /**
     * Fired when a refresh is triggered; empty here, so attaching this listener unchanged has no
     * effect.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    /**
     * Receives each transition of the layout's refresh state as an old and new state pair.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshlayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {

    }

    /**
     * Header callbacks cover pulling, releasing, the start of the header animation and finishing,
     * in that order of a gesture.
     */
    @Override
    public void onHeaderPulling(RefreshHeader header, float progress, int offset, int extendLoadMoreState, int
            viewExtendHeight) {

    }

    @Override
    public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int footerHeight, int extendHeaderHeight) {

    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean isDragging) {

    }

    /**
     * Footer callbacks mirror the header ones for the load-more side.
     */
    @Override
    public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendFooterHeight) {

    }

    @Override
    public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendFooterHeight) {

    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footer, int headerHeight, int extendHeight) {

    }

    @Override
    public void onFooterFinish(RefreshFooter footer, boolean isDragging) {

    }
}
