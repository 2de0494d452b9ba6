/*
 * Retrofit interface whose one GET on the relative path content yields a CutoverContent as an
 * RxJava 2 Single.
 */
package com.liulishuo.lingodarwin.loginandregister.login.api;

import com.liulishuo.lingodarwin.center.network.TraceRoute;
import com.liulishuo.lingodarwin.loginandregister.login.model.CutoverContent;

import io.reactivex.Single;

import retrofit2.http.GET;

@TraceRoute(value = "overlord-aliyun-cutover")
public interface CutoverApi {

    @GET("content")
    Single<CutoverContent> fetchCutoverContent();
}
