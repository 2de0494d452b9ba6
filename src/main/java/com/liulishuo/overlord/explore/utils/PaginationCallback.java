package com.liulishuo.overlord.explore.utils;

import androidx.annotation.UiThread;

import com.liulishuo.overlord.explore.model.ExploreItem;
import com.liulishuo.overlord.explore.model.ResourceModel;

import java.util.ArrayList;

import kotlin.Metadata;

@Metadata
public interface PaginationCallback {
    @UiThread
    void onLoadFinish();

    @UiThread
    void onLoadStart();

    @UiThread
    void onResourcesLoaded(ArrayList<ExploreItem<ResourceModel>> resources, boolean refresh, boolean hasMore);

    @UiThread
    void updateResource(int position, ExploreItem<? extends ResourceModel> item);
}
