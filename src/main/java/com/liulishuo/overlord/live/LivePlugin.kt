/*
 * Exposes the live feature to the plugin host. Initialization does nothing, and each getApi call
 * goes through createApi to build a new LiveNavigator. The navigator opens the streaming list
 * screen, opens a room by id, or suspends while LiveRoomRepository fetches the streaming list.
 */
package com.liulishuo.overlord.live

import android.content.Context
import com.liulishuo.overlord.live.api.LiveApi
import com.liulishuo.overlord.live.api.LiveRoomRepository
import com.liulishuo.overlord.live.api.data.OLLiveStreamingListResp
import com.liulishuo.overlord.live.ui.LiveActivity
import com.liulishuo.overlord.live.ui.LiveStreamingListActivity
import com.liulishuo.plugin.Plugin

class LivePlugin : Plugin {
    override fun initialize(context: Context) {
    }

    class LiveNavigator : LiveApi {

        override fun openLiveStreaming(context: Context) {
            LiveStreamingListActivity.launch(context)
        }

        override fun openLiveStreaming(context: Context, streamingId: String) {
            // Only the id reaches the room's route; the given context is not used to open the room.
            LiveActivity.openRoom(streamingId)
        }

        override suspend fun fetchLiveStreaming(): OLLiveStreamingListResp {
           return LiveRoomRepository.getRoomInfo()
        }
    }

    /**
     * Delegates to createApi, so each caller gets a separate navigator instance rather than a
     * shared one.
     */
    override fun getApi(): Any? {
        return createApi()
    }

    override fun createApi(): LiveApi {
        return LiveNavigator()
    }
}
