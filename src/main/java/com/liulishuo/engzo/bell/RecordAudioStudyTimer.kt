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
     * The cast drops the in-projection; generics are erased, so it is unchecked at runtime.
     */
    private val collector: StudyTimeCollector<BellCourseRecord, RecordAudioAction> =
        bellRACollector as StudyTimeCollector<BellCourseRecord, RecordAudioAction>

    override fun onStart(meta: RecordMeta) {
        collector.onStart()
    }

    override fun onError(meta: RecordMeta, throwable: Throwable?, result: RecordResult2?) {
        // Time is reported from onError; without a result the action carries an empty URL.
        val url = result?.let { buildQiniuAudioUrl(it) } ?: ""
        collectStudyTime(collector, bell, RecordAudioAction(url), composite)
    }
}
