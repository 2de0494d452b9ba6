/*
 * Adds a stop-and-report step to any study-time collector keyed by a conversation record. It calls
 * the collector's own onStop and runs that work on the IO scheduler. It logs either the size of
 * the result or the error. It then registers the subscription with an RxManager, so the
 * subscription is disposed along with its owner.
 */
package com.liulishuo.lingodarwin.conversation.studytime_stat

import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.studytimestat.payload.ActionPayload2
import com.liulishuo.studytimestat.payload.ConversationRecord
import com.liulishuo.studytimestat.collector.StudyTimeCollector

/**
 * Stops collecting for [action] on [sku], logs the result and ties the subscription to [composite].
 */
fun <ACTION : ActionPayload2> StudyTimeCollector<in ConversationRecord, in ACTION>.onStop(sku: ConversationRecord,
                                                                                         action: ACTION,
                                                                                         composite: RxManager,
                                                                                         duration: Long? = null) {
    // A member function takes precedence over this extension, so this calls the collector's own
    // onStop. duration is null unless the caller supplied one.
    this.onStop(sku, action, duration)
            .subscribeOn(SchedulerProvider.ioScheduler())
            .subscribe({
                ConversationLogger.logInfo("ConversationStudyTimeCollector", "collect ${sku.businessKind}-${action.actionType} success ${it.size}")
            }, {
                ConversationLogger.logWarning("ConversationStudyTimeCollector", "collect ${sku.businessKind}-${action.actionType} error: $it")
            })
            .addToCompositeDisposable(composite)

}
