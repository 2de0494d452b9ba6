/*
 * Retrofit endpoints for the current milestone and the free talk list; the level variant hits the
 * same path with an added level query.
 */
package com.liulishuo.lingodarwin.profile.freetalk;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Single;

public interface FreeTalkApi {
    @GET("ncc/current_milestone")
    Single<CurrentMilestone> getCurrentMilestone();

    @GET("ncc/freetalk")
    Observable<FreeTalkResponse> getFreeTalk();

    @GET("ncc/freetalk")
    Observable<FreeTalkResponse> getFreeTalkByLevel(@Query("level") int level);
}
