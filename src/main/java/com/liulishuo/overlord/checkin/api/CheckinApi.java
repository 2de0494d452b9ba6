/*
 * Retrofit definitions for the check-in endpoints: history, paged reward history, the current
 * reward, and re-check-in. Each call returns an RxJava Single.
 */
package com.liulishuo.overlord.checkin.api;

import com.google.gson.JsonElement;
import com.liulishuo.overlord.checkin.model.CheckinHistoryModel;
import com.liulishuo.overlord.checkin.model.ReCheckinRequestModel;
import com.liulishuo.overlord.checkin.model.UserRewardHistoryModel;
import com.liulishuo.overlord.checkin.model.UserRewardModel;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CheckinApi {
    @GET("users/checkin/history")
    Single<CheckinHistoryModel> getCheckinHistory();

    /**
     * The page size is fixed at 10 in the path and Retrofit appends the page, so page 2 requests
     * users/reward/history?pageSize=10&page=2.
     */
    @GET("users/reward/history?pageSize=10")
    Single<UserRewardHistoryModel> getRewardHistory(@Query("page") int page);

    @GET("users/reward")
    Single<UserRewardModel> getUserReward();

    /**
     * The request model is sent as the body, and the reply comes back as a raw JsonElement rather
     * than a typed model.
     */
    @POST("users/re_checkin")
    Single<JsonElement> reCheckin(@Body ReCheckinRequestModel reCheckinRequestModel);
}
