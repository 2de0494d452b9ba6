/*
 * An Action1 that ignores its Serializable argument and asks EventTracker.impl, when set, to
 * cancel a new SessionCompleteEvent; when impl is null, nothing happens.
 */
package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.session.event.EventTracker
import com.liulishuo.lingodarwin.session.event.SessionCompleteEvent
import java.io.Serializable
import rx.functions.Action1

object PostSessionEventAction : Action1<Serializable> {

    override fun call(t: Serializable?) {
        postEvent(t)
    }

    private fun postEvent(t: Serializable?) {
        EventTracker.impl?.cancel(SessionCompleteEvent())
    }
}
