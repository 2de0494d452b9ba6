/*
 * Retrofit declaration of one GET request that loads collection session detail as an RxJava
 * Single. The Single emits the parsed CollectionSessions once, or it signals an error.
 */
package com.liulishuo.lingodarwin.collection.session.api;

import com.liulishuo.lingodarwin.collection.session.data.remote.CollectionSessions;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface CollectionSessionApi {
    @GET("ncc/activity_collection/detail")
    Single<CollectionSessions> fetchDetail();
}
