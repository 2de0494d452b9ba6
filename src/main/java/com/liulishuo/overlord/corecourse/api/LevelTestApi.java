/*
 * Retrofit endpoints for level tests: list the tests, fetch a test one part at a time, submit a
 * performance and read the result. Submitting and reading the result share the
 * cc/level_test/{level_id}/result path, told apart only by POST versus GET.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.LevelTestInfoList;
import com.liulishuo.overlord.corecourse.model.LevelTestModel;
import com.liulishuo.overlord.corecourse.model.LevelTestPerformance;
import com.liulishuo.overlord.corecourse.model.LevelTestPostResultResponse;
import com.liulishuo.overlord.corecourse.model.LevelTestResultModel;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LevelTestApi {

    @GET("cc/level_test/levels")
    Single<LevelTestInfoList> getLevelTestList(
        @Query("courseId") String courseId,
        @Query("debug") boolean debug
    );

    /**
     * Same path as getLevelTestList, but it filters by levelId and sends no debug flag.
     */
    @GET("cc/level_test/levels")
    Single<LevelTestInfoList> getLevelTestListByLevel(
        @Query("levelId") String levelId,
        @Query("courseId") String courseId
    );

    /**
     * The part number is sent as a plain integer query value, and debug is sent as true or false.
     */
    @GET("cc/level_test/{level_id}")
    Single<LevelTestModel> getLevelTest(
        @Path("level_id") String levelId,
        @Query("courseId") String courseId,
        @Query("part") int part,
        @Query("debug") boolean debug
    );

    @POST("cc/level_test/{level_id}/result")
    Single<LevelTestPostResultResponse> submitLevelTestResult(
        @Path("level_id") String levelId,
        @Query("courseId") String courseId,
        @Body LevelTestPerformance performance
    );

    @GET("cc/level_test/{level_id}/result")
    Single<LevelTestResultModel> getLevelTestResult(
        @Path("level_id") String levelId,
        @Query("courseId") String courseId
    );
}
