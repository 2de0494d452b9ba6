/*
 * Retrofit endpoint that loads one live room by session ID and emits it once through a Single.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.remote.api;

import com.liulishuo.lingodarwin.corona.streaming.data.remote.LiveRoom;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SessionApi {
    /**
     * Retrofit substitutes the argument into the {sessionID} placeholder and URL-encodes it.
     */
    @GET("ncc/emi/session/{sessionID}")
    Single<LiveRoom> fetchSession(@Path("sessionID") String sessionId);
}
