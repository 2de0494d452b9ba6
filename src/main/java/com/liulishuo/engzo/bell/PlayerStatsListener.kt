/*
 * Times video playback for study-time stats. The collector starts timing when the player starts,
 * and each pause or completion hands collectStudyTime a PlayVideoAction for the Bell course
 * record, along with the shared RxManager.
 */
package com.liulishuo.engzo.bell

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.media.MediaPlayer2.PlayerListenerAdapter
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.studytimestat.payload.PlayVideoAction

class PlayerStatsListener(
        bellPVCollector: StudyTimeCollector<in BellCourseRecord, in PlayVideoAction>, private val bell: BellCourseRecord,
        private val composite: RxManager
) : PlayerListenerAdapter() {
    private val collector: StudyTimeCollector<BellCourseRecord, PlayVideoAction>
    override fun onStart() {
        collector.onStart()
    }

    override fun onPause() {
        collectStudyTime(collector, bell, PlayVideoAction(), composite)
    }

    override fun onComplete(isSuccess: Boolean) {
        collectStudyTime(collector, bell, PlayVideoAction(), composite)
    }

    init {
        // Generic types are erased at runtime, so this cast checks only that the object is a
        // StudyTimeCollector; it lets the in-projected parameter be used as the invariant type the
        // field declares.
        this.collector = bellPVCollector as StudyTimeCollector<BellCourseRecord, PlayVideoAction>
    }
}
