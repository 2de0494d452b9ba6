/*
 * Times recordings for study-time stats by hooking into a recorder's process-result listener.
 * Timing starts when a recording starts and is reported once processing of that recording ends,
 * with a RecordAudioAction that carries an audio URL built from the result.
 */
package com.liulishuo.engzo.bell

import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.studytimestat.payload.RecordAudioAction

class RecordAudioStudyTimer(
        bellRACollector: StudyTimeCollector<in BellCourseRecord, in RecordAudioAction>, private val bell: BellCourseRecord,
        private val composite: RxManager
) : ProcessResultListener<RecordMeta, RecordResult2>() {
    /**
     * The cast narrows the in-projected constructor type to the invariant type, and because
     * generics are erased, only the raw class is checked at runtime.
     */
    private val collector: StudyTimeCollector<BellCourseRecord, RecordAudioAction> =
        bellRACollector as StudyTimeCollector<BellCourseRecord, RecordAudioAction>

    override fun onRecordStart(meta: RecordMeta) {
        collector.onStart()
    }

    override fun onProcessResult(meta: RecordMeta, throwable: Throwable?, result: RecordResult2?) {
        // The parent's handling runs before this listener reports, and the report also happens on
        // failure, since throwable is not checked here.
        super.onProcessResult(meta, throwable, result)
        // Time is reported once the take's processing ends; without a result the action carries an empty URL.
        val url = result?.let { buildQiniuAudioUrl(it) } ?: ""
        collectStudyTime(collector, bell, RecordAudioAction(url), composite)
    }
}
