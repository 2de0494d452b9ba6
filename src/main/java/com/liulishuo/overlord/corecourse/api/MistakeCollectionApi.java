/*
 * Mistake-collection endpoints: a POST sends recorded events as the request body, and a GET
 * returns the lesson content for one variation.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.CCEvents;
import com.liulishuo.overlord.corecourse.model.CCLessonContent;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MistakeCollectionApi {

    /**
     * courseId goes in the query string even though the events travel in the body.
     */
    @POST("cc/mistakes_collection/performance")
    Single<MistakeCollectionPerformanceResponds> submitMistakePerformance(
        @Body CCEvents events,
        @Query("courseId") String courseId);

    @GET("cc/mistakes_collection/detail")
    Single<CCLessonContent> getMistakeDetail(
        @Query("variationId") String variationId,
        @Query("courseId") String courseId);
}
