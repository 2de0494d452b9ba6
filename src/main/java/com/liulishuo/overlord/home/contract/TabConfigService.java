package com.liulishuo.overlord.home.contract;

import com.liulishuo.overlord.home.model.TabConfigModel;

import io.reactivex.Single;

import kotlin.Metadata;

import retrofit2.http.GET;

@Metadata
public interface TabConfigService {
    /**
     * Relative path, so Retrofit resolves it against the configured base URL.
     */
    @GET("configs/tab_bar")
    Single<TabConfigModel> fetchTabConfig();
}
