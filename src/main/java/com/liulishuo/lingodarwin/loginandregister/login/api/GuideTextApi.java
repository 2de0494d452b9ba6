/*
 * Retrofit interface whose one GET on the relative path text yields a GuideText as an RxJava 2
 * Single.
 */
package com.liulishuo.lingodarwin.loginandregister.login.api;

import com.liulishuo.lingodarwin.center.network.TraceRoute;
import com.liulishuo.lingodarwin.loginandregister.login.model.GuideText;

import io.reactivex.Single;

import retrofit2.http.GET;

@TraceRoute(value = "overlord-guide-text")
public interface GuideTextApi {
    @GET("text")
    Single<GuideText> fetchGuideText();
}
