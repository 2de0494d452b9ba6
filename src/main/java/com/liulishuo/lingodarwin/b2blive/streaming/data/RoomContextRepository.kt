/*
 * Supplies room context from two shared services. The logged-in user comes from the login plugin
 * looked up through PluginManager. A live session is fetched by id as an Rx Single from the remote
 * live API built by DWApi.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.data

import com.liulishuo.lingodarwin.b2blive.streaming.data.remote.LiveRoom
import com.liulishuo.lingodarwin.b2blive.streaming.data.remote.api.RemoteLiveApi
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser
import com.liulishuo.plugin.PluginManager
import io.reactivex.Single

open class RoomContextRepository : StreamingRepository2 {
    override fun getAccountProvider(): LoginUser =
        PluginManager.safeGet(LoginAndRegisterApi::class.java).user

    override fun fetchLiveRoom(sessionId: String): Single<LiveRoom> =
        DWApi.getService(RemoteLiveApi::class.java).fetchLiveSession(sessionId)
}
