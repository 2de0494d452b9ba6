/*
 * A Retrofit interface that POSTs an open-speaking result request to the online scoring endpoint.
 * It returns the parsed result as an RxJava 2 Single, which emits one response or an error.
 */
package com.liulishuo.lingodarwin.exercise.base.api;

import com.liulishuo.lingodarwin.exercise.openspeaking.data.OpenSpeakingResultReq;
import com.liulishuo.lingodarwin.exercise.openspeaking.data.OpenSpeakingResultRes;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OpenSpeakingService {
    @POST("ncc/online_scoring/open_speaking")
    Single<OpenSpeakingResultRes> submitOpenSpeaking(@Body OpenSpeakingResultReq openSpeakingResultReq);
}
