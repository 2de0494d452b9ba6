/*
 * Sentence-repeat chunking endpoints. One fetches the chunking data for an activity and course,
 * and the other posts bot actions as the request body.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.srchunking.ChunkingActionWithUint64;
import com.liulishuo.overlord.corecourse.model.srchunking.Payload;
import com.liulishuo.overlord.corecourse.model.srchunking.SrChunkProto;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SrChunkingApi {
    @GET("cc/srchunking/{activity_id}")
    Single<SrChunkProto> getSrChunking(
        @Path("activity_id") String activityId,
        @Query("courseId") String courseId
    );

    /**
     * Unlike the fetch call, this path has no cc/ prefix. This Payload is the srchunking model,
     * not the answerup one.
     */
    @POST("sentence-repeat/srbot")
    Single<ChunkingActionWithUint64> sendSrBotAction(@Body Payload payload);
}
