/*
 * Holds one live room's data for a live page. getOLLiveStreaming fetches stream info for roomId
 * through LiveRoomRepository inside safeLaunch. It stores the chatroom ID, poll interval and play
 * URL, then emits a success status carrying the response, or an error status on failure.
 * initRoomId should be called first, since roomId defaults to 0.
 */
package com.liulishuo.overlord.live.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.liulishuo.lingodarwin.center.ex.safeLaunch
import com.liulishuo.overlord.live.api.LiveRoomRepository
import com.liulishuo.overlord.live.api.data.OLLiveStreamingResp
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class LiveViewModel : ViewModel() {

    /* API解析到的聊天室ID */
    private var messageChatroomId: Long = 0

    var roomId = 0L
        private set

    var currentLivePlayUrl = ""
        private set

    /**
     * Stays at 2000 ms until a response arrives. For example, msgPollIntervalSec = 3 becomes 3000
     * ms.
     */
    private var msgPollIntervalInMillis: Long = 2000

    var liveViewStatus = MutableLiveData<LiveViewStatus>()
        private set

    private var isGetMessageLoop = AtomicBoolean(false)

    fun initRoomId(id: Long) {
        roomId = id
    }

    fun getOLLiveStreaming() {
        safeLaunch(
            onError = {
                liveViewStatus.value = LiveViewStatus.GetOLLiveStreamingRespError
            }
        ) {
            // Fields change only after a successful response. On error, earlier values, including
            // currentLivePlayUrl, stay as they were.
            val resp = LiveRoomRepository.getOLLiveStreaming(id = roomId)
            messageChatroomId = resp.chatroomId
            msgPollIntervalInMillis = TimeUnit.SECONDS.toMillis(resp.extra.msgPollIntervalSec)
            currentLivePlayUrl = resp.playUrl
            // Emitted after the fields are updated, so observers already see the new
            // currentLivePlayUrl.
            liveViewStatus.value = LiveViewStatus.GetOLLiveStreamingRespSucceed(resp)
        }
    }

    sealed class LiveViewStatus {
        class GetOLLiveStreamingRespSucceed(val oLLiveStreamingResp: OLLiveStreamingResp) : LiveViewStatus()
        object GetOLLiveStreamingRespError : LiveViewStatus()
    }
}
