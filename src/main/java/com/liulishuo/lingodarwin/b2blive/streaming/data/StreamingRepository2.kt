package com.liulishuo.lingodarwin.b2blive.streaming.data

import com.liulishuo.lingodarwin.b2blive.streaming.data.remote.LiveRoom
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser
import io.reactivex.Single

/**
 * A live room's context: the signed-in user and the room of a session ([RoomContextRepository]).
 */
interface StreamingRepository2 {
    fun getAccountProvider(): LoginUser?

    fun fetchLiveRoom(sessionId: String): Single<LiveRoom>
}
