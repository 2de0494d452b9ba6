package com.liulishuo.lingodarwin.b2blive.streaming.factory

import com.liulishuo.lingodarwin.b2blive.streaming.data.RoomContextRepository
import com.liulishuo.lingodarwin.b2blive.streaming.data.StreamingRepository
import com.liulishuo.zego.ZegoLiveService

/**
 * Builds a live room's repository: the Zego room service and the room context. Each call makes a
 * new one.
 */
object StreamingFactory {
    fun createStreamer(): StreamingRepository = StreamingRepository(ZegoLiveService(), RoomContextRepository())
}
