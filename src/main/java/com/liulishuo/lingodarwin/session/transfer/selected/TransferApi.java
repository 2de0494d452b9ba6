/*
 * Retrofit endpoints for selected sessions: a GET loads session content for a milestone id as a
 * Single, and a POST uploads a CCEvents body under the session key, with the response body read as
 * Kotlin Unit through an RxJava 1 Observable.
 */
package com.liulishuo.lingodarwin.session.transfer.selected;

import com.liulishuo.lingodarwin.session.api.NCCSessionContent;
import com.liulishuo.lingodarwin.session.model.event.CCEvents;

import io.reactivex.Single;

import kotlin.Unit;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface TransferApi {

  @GET("ncc/selected/session/{milestoneId}")
  Single<NCCSessionContent> fetchSelectedSession(
      @Path("milestoneId") String milestoneId);

  @POST("ncc/selected/session/{key}")
  Observable<Unit> submitSession(@Path("key") String key,
      @Body CCEvents event);

}
