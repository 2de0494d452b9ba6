package com.liulishuo.lingodarwin.app;

import io.reactivex.z;

import retrofit2.http.GET;

/**
 * Retrofit endpoint for CDN settings, returned as a raw Gson tree for the caller to parse.
 */
public interface ConfigApi {
    @GET("configs/cdn")
    z<com.google.gson.k> fetchCdnConfigs();
}
