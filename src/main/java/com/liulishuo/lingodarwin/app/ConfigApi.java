/*
 * Retrofit service with one call that fetches configs/cdn as a single JSON element.
 */
package com.liulishuo.lingodarwin.app;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface ConfigApi {
    @GET("configs/cdn")
    Single<com.google.gson.JsonElement> fetchCdnConfigs();
}
