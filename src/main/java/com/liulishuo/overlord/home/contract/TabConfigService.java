/*
 * Retrofit service that fetches the tab bar configuration from "configs/tab_bar", emitted once as
 * an RxJava Single.
 */
package com.liulishuo.overlord.home.contract;

import com.liulishuo.overlord.home.model.TabConfigModel;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface TabConfigService {
    @GET("configs/tab_bar")
    Single<TabConfigModel> fetchTabConfig();
}
