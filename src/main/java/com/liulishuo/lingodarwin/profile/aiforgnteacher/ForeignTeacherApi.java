/*
 * Retrofit endpoints that fetch the current milestone as a single result and the teacher list from
 * one path, either unfiltered or filtered by level.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher;

import com.liulishuo.lingodarwin.profile.freetalk.CurrentMilestone;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Single;

public interface ForeignTeacherApi {
    @GET("ncc/current_milestone")
    Single<CurrentMilestone> fetchCurrentMilestone();

    @GET("ncc/alix")
    Observable<ForeignTeacherResponse> fetchForeignTeachers();

    /**
     * Same path as fetchForeignTeachers, with the level sent as the query parameter level=N.
     */
    @GET("ncc/alix")
    Observable<ForeignTeacherResponse> fetchForeignTeachersByLevel(@Query("level") int level);
}
