package com.liulishuo.overlord.explore.utils;

import androidx.annotation.UiThread;

import com.liulishuo.overlord.explore.model.ExploreItem;
import com.liulishuo.overlord.explore.model.ResourceModel;

import java.util.List;

public interface PaginationCallback {
    /** A banner fetched again is put back at [position] of the list. */
    @UiThread
    void onBannerLoaded(int position, ExploreItem<? extends ResourceModel> item);

    /** A page of items; [reachedEnd]: no page follows; [isFirstPage]: they replace the list. */
    @UiThread
    void onDataLoaded(List<? extends ExploreItem<? extends ResourceModel>> items, boolean reachedEnd, boolean isFirstPage);

    @UiThread
    void onInitialLoadFailed();

    @UiThread
    void onLoadMoreFailed();
}
