/*
 * Declares two Retrofit GET endpoints that return RxJava Singles, one for a session's content and
 * one for an activity collection. Both send sessionID and after as query parameters, but the two
 * methods take them in opposite order.
 */
package com.liulishuo.lingodarwin.session.collection.api;

import com.liulishuo.lingodarwin.session.api.NCCSessionContent;
import com.liulishuo.lingodarwin.session.model.ActivityCollectData;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CollectionApi {
    @GET("ncc/activity_collection/session")
    Single<NCCSessionContent> fetchSessionContent(
            @Query("sessionID") String sessionId, @Query("after") long after);

    @GET("ncc/activity_collection")
    Single<ActivityCollectData> fetchActivityCollection(
            @Query("after") long after, @Query("sessionID") String sessionId);

}
