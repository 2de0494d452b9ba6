package com.liulishuo.overlord.live

import android.content.Context
import com.liulishuo.overlord.live.api.LiveApi
import com.liulishuo.overlord.live.api.LiveRoomRepository
import com.liulishuo.overlord.live.api.data.OLLiveStreamingListResp
import com.liulishuo.overlord.live.ui.LiveActivity
import com.liulishuo.overlord.live.ui.LiveStreamingListActivity
import com.liulishuo.plugin.Plugin

/**
 * Plugin entry point. initialize does no work, so nothing is prepared before getApi is called.
 */
class LivePlugin : Plugin {
    override fun initialize(context: Context) {
    }

    class LiveNavigator : LiveApi {

        override fun openStreamingList(context: Context) {
            LiveStreamingListActivity.launcher.launch(context)
        }

        override fun openLiveRoom(context: Context, roomId: String) {
            // Only roomId reaches the launcher; the given context is not used to open the room.
            LiveActivity.launcher.launch(roomId)
        }

        /**
         * May return null, so callers must handle a missing room list.
         */
        override suspend fun getRoomInfo(): OLLiveStreamingListResp? {
           return LiveRoomRepository.getRoomInfo()
        }
    }

    /**
     * Each call builds a new LiveNavigator. It holds no state, so separate instances behave the
     * same.
     */
    override fun getApi(): Any? {
        return createApi()
    }

    fun createApi(): LiveApi {
        return LiveNavigator()
    }
}
