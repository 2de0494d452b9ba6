package com.liulishuo.overlord.home.contract;

import com.liulishuo.overlord.home.model.SplashConfigModel;

import io.reactivex.Single;

import retrofit2.http.GET;

/** The splash (launch image) configuration, beside the tab bar's (see {@link TabConfigService}). */
public interface SplashConfigService {
    @GET("configs/splash")
    Single<SplashConfigModel> fetchSplashConfig();
}
