/*
 * Declares the two Retrofit endpoints of the speak-training flow: a GET returning session content
 * as an RxJava 2 Single, and a POST uploading a CCEvents body under the session key, answered
 * through an RxJava 1 Observable.
 */
package com.liulishuo.lingodarwin.session.speaking.api;

import com.liulishuo.lingodarwin.session.api.NCCSessionContent;
import com.liulishuo.lingodarwin.session.model.event.CCEvents;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface SpeakingApi {

    @GET("ncc/lab/speak_training/session")
    Single<NCCSessionContent> fetchSession();

    @POST("ncc/lab/speak_training/session/{key}")
    Observable<ReportSpeakTrainingSessionResponse> reportSession(
            @Path("key") String key,
            @Body CCEvents events);

}
