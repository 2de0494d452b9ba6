/*
 * Drives a placement test through Retrofit. It reads the status and past results, starts a test
 * with a PUT, and then sends repeated PUTs to move from question to question.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.PTHistoryModel;
import com.liulishuo.overlord.corecourse.model.PTNextRequestModel;
import com.liulishuo.overlord.corecourse.model.PTNextResponseModel;
import com.liulishuo.overlord.corecourse.model.PTStartResponseModel;
import com.liulishuo.overlord.corecourse.model.PTStatusResponseModel;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

/**
 * getNextQuestion both sends the finished question in its body and receives the next one in its
 * response, so each answered question takes one call.
 */
public interface PlacementTestApi {
    /* 获取测试状态 */
    @GET("pt/status")
    Single<PTStatusResponseModel> getPlacementStatus();

    /* 获取上次的结果 */
    @GET("pt/result_history")
    Single<PTHistoryModel> getResultHistory();

    /* 开始一次测评 */
    @PUT("pt/start")
    Single<PTStartResponseModel> startPlacementTest();

    /* 完成一次测评并请求测评下一题 */
    @PUT("pt/next")
    Single<PTNextResponseModel> getNextQuestion(@Body PTNextRequestModel request);

}
