/*
 * Gives callers one object for both roles: Kotlin class delegation forwards each StreamingClient
 * member not overridden here to streamingDataSource.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

import com.liulishuo.lingodarwin.corona.streaming.data.remote.LiveRoom
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser
import io.reactivex.Single

// Streaming calls go to streamingDataSource; room and account lookups go to roomContextDataSource.
class DelegatingStreamingDataSource constructor(
    private val streamingDataSource: StreamingClient,
    private val roomContextDataSource: StreamingDataSource
) : StreamingDataSource, StreamingClient by streamingDataSource {

    /**
     * Writing these overrides out pins both lookups to roomContextDataSource, whatever
     * streamingDataSource holds.
     */
    override fun getLiveRoom(sessionId: String): Single<LiveRoom> =
        roomContextDataSource.getLiveRoom(sessionId)

    override fun getAccount(): LoginUser = roomContextDataSource.getAccount()
}
