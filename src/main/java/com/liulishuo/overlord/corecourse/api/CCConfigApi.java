/*
 * Fetches cc/config through Retrofit as KsScores, emitted once by an RxJava Single.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.KsScores;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface CCConfigApi {
    @GET("cc/config")
    Single<KsScores> getCCConfig();
}
