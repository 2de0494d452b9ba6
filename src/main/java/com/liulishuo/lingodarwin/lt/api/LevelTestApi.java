/*
 * Declares the level test HTTP endpoints for Retrofit, with paths relative to the client's base
 * URL. Each call returns an RxJava Observable, which performs the request when subscribed and
 * emits the parsed model.
 */
package com.liulishuo.lingodarwin.lt.api;

import com.liulishuo.overlord.corecourse.model.LevelTestModel;
import com.liulishuo.lingodarwin.lt.model.LevelTestPerformance;
import com.liulishuo.lingodarwin.lt.model.LevelTestPostResultResponse;
import com.liulishuo.lingodarwin.lt.model.LevelTestResultModel;
import com.liulishuo.lingodarwin.lt.model.LevelTestResultsListModel;
import com.liulishuo.lingodarwin.lt.model.LevelTestUnlockInfoModel;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface LevelTestApi {
    @GET("ncc/level_test/unlock_info")
    Observable<LevelTestUnlockInfoModel> getUnlockInfo();

    @GET("ncc/level_test/results")
    Observable<LevelTestResultsListModel> getLevelTestResults();

    /**
     * level fills the {level} segment and part goes in the query string, so level 2, part 1 asks
     * for ncc/level_test/2?part=1.
     */
    @GET("ncc/level_test/{level}")
    Observable<LevelTestModel> getLevelTest(
            @Path("level") int level,
            @Query("part") int part);

    /**
     * Shares its path with getLevelTestResult, and POST versus GET tells the two apart;
     * performance is sent as the serialized request body.
     */
    @POST("ncc/level_test/{level}/result")
    Observable<LevelTestPostResultResponse> postLevelTestResult(
            @Path("level") int level,
            @Body LevelTestPerformance performance);

    @GET("ncc/level_test/{level}/result")
    Observable<LevelTestResultModel> getLevelTestResult(@Path("level") int level);
}
