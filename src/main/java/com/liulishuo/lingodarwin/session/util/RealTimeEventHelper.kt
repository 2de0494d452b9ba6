/*
 * Caches a real-time event off the caller's thread: cacheEvent wraps an action that copies the
 * thread id from the EventContext onto the event and inserts it through CacheDatabase, subscribed
 * on the db scheduler. Nothing is written until the returned Completable is subscribed, and each
 * subscription runs the insert again.
 */
package com.liulishuo.lingodarwin.session.util

import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.exercise.base.data.event.EventContext
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.cache.CacheDatabase
import com.liulishuo.lingodarwin.session.cache.entity.RealTimeEvent
import rx.Completable
import rx.functions.Action0

object RealTimeEventHelper {
    private const val tag = "RealTimeEventHelper"

    fun cacheEvent(event: RealTimeEvent, eventContext: EventContext): Completable {
        return Completable.fromAction(CacheRealTimeEventAction(event, eventContext))
            .subscribeOn(Schedulers2.db())
    }

    private class CacheRealTimeEventAction(
        private val event: RealTimeEvent,
        private val eventContext: EventContext
    ) : Action0 {

        override fun call() {
            SessionLogger.logDebug(tag, "cache start event: $event")
            event.threadId = eventContext.threadId
            CacheDatabase.insertEvent(event)
            SessionLogger.logDebug(tag, "cache end event: $event")
        }
    }
}
