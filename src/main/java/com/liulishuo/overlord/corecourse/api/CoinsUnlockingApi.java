/*
 * Retrofit endpoints for coin unlocking. A GET reads and a POST submits the unlocking state for
 * the courseId query parameter, both answering with CoinsUnlockingModel. A third endpoint reads
 * coins for a level sequence placed in the path.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.CCCoinsModel;
import com.liulishuo.overlord.corecourse.model.CoinsUnlockingModel;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CoinsUnlockingApi {
    @GET("cc/coins/unlocking")
    Single<CoinsUnlockingModel> getCoinsUnlocking(@Query("courseId") String courseId);

    @POST("cc/coins/unlocking")
    Single<CoinsUnlockingModel> postCoinsUnlocking(@Query("courseId") String courseId);

    @GET("cc/coins/{level_seq}")
    Single<CCCoinsModel> getCoinsByLevel(@Path("level_seq") int levelSeq);
}
