/*
 * Supplies the room-context lookups for streaming: the live room comes from SessionApi for a
 * session id, and the user comes from the login service found through ServiceLocator; the class is
 * open so either lookup can be overridden.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.corona.streaming.data.remote.LiveRoom
import com.liulishuo.lingodarwin.corona.streaming.data.remote.api.SessionApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser
import com.liulishuo.plugin.ServiceLocator
import io.reactivex.Single

open class DefaultRoomContextDataSource : StreamingDataSource {

    override fun getLiveRoom(sessionId: String): Single<LiveRoom> {
        // A fresh SessionApi service is created on every call.
        return DWApi.createService(SessionApi::class.java).fetchSession(sessionId)
    }

    override fun getAccount(): LoginUser {
        return ServiceLocator.safeGet(LoginAndRegisterApi::class.java).getUser()
    }
}
