package com.liulishuo.overlord.live.api

import android.content.Context
import com.liulishuo.overlord.live.api.data.OLLiveStreamingListResp

/** The live streaming plugin: its screens and the list of streams. */
interface LiveApi {
    /** Opens the list of live streams. */
    fun openLiveStreaming(context: Context)

    /** Opens the live room of stream [streamingId]. */
    fun openLiveStreaming(context: Context, streamingId: String)

    /** Fetches the current live streams. */
    suspend fun fetchLiveStreaming(): OLLiveStreamingListResp
}
