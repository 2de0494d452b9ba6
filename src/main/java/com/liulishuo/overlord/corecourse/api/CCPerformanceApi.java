/*
 * Retrofit endpoints that post course performance events. The regular and level-test uploads take
 * CCEvents, and the realtime upload takes RealTimeEvents. Both cc/performance methods hit the same
 * path: one is declared to return the Response itself rather than a Single, and the other yields a
 * parsed CCUploadDataRes.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.CCEvents;
import com.liulishuo.overlord.corecourse.model.CCUploadDataRes;
import com.liulishuo.overlord.corecourse.model.RealTimeEvents;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CCPerformanceApi {
    @POST("cc/performance")
    Response<ResponseBody> postPerformanceSync(@Body CCEvents events);

    @POST("cc/performance")
    Single<CCUploadDataRes> postPerformance(@Body CCEvents events);

    /**
     * The levelId argument fills the {level_id} path segment.
     */
    @POST("cc/level_test/{level_id}/performance")
    Single<Response<ResponseBody>> postLevelTestPerformance(@Path("level_id") String levelId, @Body CCEvents events);

    @POST("cc/performance/realtime")
    Single<Response<ResponseBody>> postRealTimePerformance(@Body RealTimeEvents events);
}
