/*
 * Retrofit interface that fetches one session's live room, delivered as an RxJava Single.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.data.remote.api

import com.liulishuo.lingodarwin.b2blive.streaming.data.remote.LiveRoom
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The live room of a session.
 */
interface RemoteLiveApi {
    @GET("ncc/emi/session/{sessionID}")
    fun fetchLiveSession(@Path("sessionID") sessionId: String): Single<LiveRoom>
}
