/*
 * One Retrofit GET, sent on subscription, with the level as a query parameter: level 2 requests
 * ncc/level_test/result?level=2.
 */
package com.liulishuo.lingodarwin.roadmap.api;

import com.liulishuo.lingodarwin.roadmap.model.LevelTestResultModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The level test's result for one level.
 */
public interface LevelTestService {

    @GET("ncc/level_test/result")
    Observable<LevelTestResultModel> getLevelTestResult(@Query("level") int level);
}
