/*
 * Goal-related Retrofit calls: submit an oath as the request body and get back the raw response,
 * fetch the goal A/B test response, and fetch an encouragement.
 */
package com.liulishuo.overlord.corecourse.api;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface LearningOathApi {
    @PUT("cc/learning_goals/oath")
    Single<Response<ResponseBody>> submitOath(@Body OathContent content);

    @GET("cc/learning_goals/ab")
    Single<LearningGoalABResponse> getGoalAbTest();

    @GET("cc/learning_goals/encouragement")
    Single<Encouragement> getEncouragement();
}
