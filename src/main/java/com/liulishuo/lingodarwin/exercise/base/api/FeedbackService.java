/*
 * A Retrofit interface that POSTs a FeedbackRequest body to ncc/feedback and gives back the raw,
 * unparsed response body as an RxJava 1 Observable.
 */
package com.liulishuo.lingodarwin.exercise.base.api;

import com.liulishuo.lingodarwin.exercise.base.data.remote.FeedbackRequest;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FeedbackService {
    @POST("ncc/feedback")
    Observable<ResponseBody> sendFeedback(@Body FeedbackRequest feedbackRequest);
}
