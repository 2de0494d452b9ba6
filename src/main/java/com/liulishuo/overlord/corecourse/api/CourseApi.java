/*
 * Retrofit endpoints for course structure and progress, each wrapped in an RxJava Single that
 * emits one value or fails. The reads cover levels, unit content, unlock state, stars, adaptive
 * lessons and productivity at level, unit and variation scope. Every GET carries the courseId
 * query. Two calls write: unit progress is sent form-encoded, and answers are sent as a body
 * payload.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.CCLessonContent;
import com.liulishuo.overlord.corecourse.model.CCLevelInfoList;
import com.liulishuo.overlord.corecourse.model.LevelProductivity;
import com.liulishuo.overlord.corecourse.model.SimpleLevelInfo;
import com.liulishuo.overlord.corecourse.model.StarUnit;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.model.UnitUnlockInfo;
import com.liulishuo.overlord.corecourse.model.VariationProductivity;
import com.liulishuo.overlord.corecourse.model.answerup.Payload;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CourseApi {
    @GET("cc/levels")
    Single<CCLevelInfoList> getLevelList(
        @Query("courseId") String courseId
    );

    @GET("cc/levels/{level_id}")
    Single<SimpleLevelInfo> getLevelInfo(
        @Path("level_id") String levelId,
        @Query("courseId") String courseId
    );

    /**
     * The raw Response is returned instead of a parsed model, so the caller can read the status
     * code and headers. Passing a cached ETag in If-None-Match lets the server reply 304 Not
     * Modified with no body, and the caller has to check for that before it reads the content.
     */
    @GET("cc/units/{unitId}")
    Single<Response<ResponseBody>> getUnitContent(
        @Header("If-None-Match") String eTag,
        @Path("unitId") String unitId,
        @Query("courseId") String courseId
    );

    @GET("cc/units/{unitId}/unlocked")
    Single<UnitUnlockInfo> getUnitUnlockInfo(
        @Path("unitId") String unitId,
        @Query("courseId") String courseId
    );

    @GET("cc/units/{unitId}/stars")
    Single<StarUnit> getUnitStars(
        @Path("unitId") String unitId,
        @Query("courseId") String courseId
    );

    /**
     * The force flag is sent as the literal query value true or false.
     */
    @GET("cc/adaptive_lessons/{lessonId}")
    Single<CCLessonContent> getAdaptiveLesson(
        @Path("lessonId") String lessonId,
        @Query("courseId") String courseId,
        @Query("force") boolean force
    );

    @GET("cc/productivity/{level_id}")
    Single<LevelProductivity> getLevelProductivity(
        @Path("level_id") String levelId,
        @Query("courseId") String courseId
    );

    @GET("cc/productivity/units/{unit_id}")
    Single<UnitProductivity> getUnitProductivity(
        @Path("unit_id") String unitId,
        @Query("courseId") String courseId
    );

    @GET("cc/productivity/variations/{variation_id}")
    Single<VariationProductivity> getVariationProductivity(
        @Path("variation_id") String variationId,
        @Query("courseId") String courseId
    );

    @POST("cc/progress")
    @FormUrlEncoded
    Single<Response<ResponseBody>> submitUnitProgress(
        @Field("unitId") String unitId,
        @Field("courseId") String courseId
    );

    /**
     * This Payload is the answerup model, not the srchunking Payload of the same name. It is
     * written as the request body by the Retrofit converter.
     */
    @POST("cc/answerup")
    Single<Response<ResponseBody>> submitAnswer(@Body Payload payload);
}
