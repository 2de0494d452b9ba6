/*
 * Declares the placement test's HTTP calls for Retrofit, each returned as an RxJava Observable
 * that sends its request when subscribed. Starting, fetching the next question and skipping use
 * PUT, while results, status and remaining chances use GET. All paths sit under
 * ncc/placement_test, relative to the base URL the caller configures.
 */
package com.liulishuo.lingodarwin.pt.api;

import com.liulishuo.lingodarwin.pt.model.PTHistoryModel;
import com.liulishuo.lingodarwin.pt.model.PTNextRequestModel;
import com.liulishuo.lingodarwin.pt.model.PTNextResponseModel;
import com.liulishuo.lingodarwin.pt.model.PTRemainTimeModel;
import com.liulishuo.lingodarwin.pt.model.PTStartResponseModel;
import com.liulishuo.lingodarwin.pt.model.PTStatusResponseModel;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface PtApi {

    @PUT("ncc/placement_test/start")
    Observable<PTStartResponseModel> startPlacementTest(@Query("debug") boolean debug);

    @PUT("ncc/placement_test/next")
    Observable<PTNextResponseModel> nextQuestion(@Body PTNextRequestModel request);

    @PUT("ncc/placement_test/skip_test")
    Observable<Void> skipPlacementTest();

    @GET("ncc/placement_test/results")
    Observable<PTHistoryModel> getTestResults();

    @GET("ncc/placement_test/status")
    Observable<PTStatusResponseModel> getTestStatus();

    @GET("ncc/placement_test/chance_num")
    Observable<PTRemainTimeModel> getRemainingChances();
}
