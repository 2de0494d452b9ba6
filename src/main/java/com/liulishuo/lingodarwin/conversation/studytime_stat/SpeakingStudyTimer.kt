/*
 * Brackets the time a learner spends on a speaking page for one conversation. onStart() opens the
 * timing on the collector. onStop() closes it through the onStop extension and passes the duration
 * fixed at construction, so onStart should run first.
 */
package com.liulishuo.lingodarwin.conversation.studytime_stat

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.studytimestat.payload.ConversationRecord
import com.liulishuo.studytimestat.payload.StayPageAction
import com.liulishuo.studytimestat.collector.StudyTimeCollector

class SpeakingStudyTimer(private val conversationSPCollector: StudyTimeCollector<in ConversationRecord, in StayPageAction>,
                         private val conversation: ConversationRecord,
                         private val composite: RxManager,
                         private val duration: Long
) {
    fun onStart() {
        conversationSPCollector.onStart()
    }

    fun onStop() {
        conversationSPCollector.onStop(conversation, StayPageAction(""), composite, duration)
    }
}
