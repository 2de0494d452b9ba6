/*
 * Retrofit endpoints that post an inquiry question or feedback as the JSON body, each returning
 * the raw response body as an RxJava 1 Observable.
 */
package com.liulishuo.lingodarwin.session.api;

import com.liulishuo.lingodarwin.session.model.remote.FeedbackRequest;
import com.liulishuo.lingodarwin.session.model.remote.InquireQuestion;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FeedbackApi {
    @POST("ncc/inquire/ask")
    Observable<ResponseBody> askInquiry(@Body InquireQuestion inquireQuestion);

    @POST("ncc/feedback")
    Observable<ResponseBody> sendFeedback(@Body FeedbackRequest feedbackRequest);
}
