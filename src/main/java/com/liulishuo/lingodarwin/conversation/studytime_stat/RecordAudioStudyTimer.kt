/*
 * Wraps one study-time collector for one conversation so that callers can bracket an audio
 * recording with start() and stop(). start() only opens the timing. stop() closes it through the
 * shared onStop extension, which subscribes to the result inside the given RxManager.
 */
package com.liulishuo.lingodarwin.conversation.studytime_stat

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.studytimestat.payload.ConversationRecord
import com.liulishuo.studytimestat.payload.RecordAudioAction
import com.liulishuo.studytimestat.collector.StudyTimeCollector

class RecordAudioStudyTimer(private val conversationRACollector: StudyTimeCollector<in ConversationRecord, in RecordAudioAction>,
                            private val conversation: ConversationRecord,
                            private val composite: RxManager
) {
    fun start() {
        conversationRACollector.onStart()
    }

    fun stop() {
        conversationRACollector.onStop(conversation, RecordAudioAction(""), composite)
    }
}
