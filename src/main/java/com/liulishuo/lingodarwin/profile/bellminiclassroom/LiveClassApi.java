/*
 * Retrofit call for one page of live classes: limit 20 and kind 2 are fixed in the path, while
 * marker and finished vary per call.
 */
package com.liulishuo.lingodarwin.profile.bellminiclassroom;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Single;

public interface LiveClassApi {
    @GET("ncc/classroom/live_class?limit=20&kind=2")
    Single<LiveClasses> getLiveClasses(@Query("marker") int marker, @Query("finished") boolean finished);
}
