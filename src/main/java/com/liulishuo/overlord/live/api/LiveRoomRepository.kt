package com.liulishuo.overlord.live.api

import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.overlord.live.api.data.OLLiveStreamingListResp
import com.liulishuo.overlord.live.api.data.OLLiveStreamingResp
import retrofit2.http.GET
import retrofit2.http.Path

/** The overlord server's live streams: the list, and one stream by its id. */
interface LiveStreamingService {

    @GET("live_streamings")
    suspend fun getLiveStreamingList(): OLLiveStreamingListResp

    @GET("live_streamings/{id}")
    suspend fun getLiveStreaming(@Path("id") id: Long): OLLiveStreamingResp
}

/** Where the live screens and the plugin fetch the streams: the overlord API. */
object LiveRoomRepository {

    private val service: LiveStreamingService
        get() = DWApi.getOLService(LiveStreamingService::class.java)

    suspend fun fetchLiveStreamingList(): OLLiveStreamingListResp = service.getLiveStreamingList()

    suspend fun getRoomInfo(): OLLiveStreamingListResp = fetchLiveStreamingList()

    suspend fun getOLLiveStreaming(id: Long): OLLiveStreamingResp = service.getLiveStreaming(id)
}
