/*
 * Times a player's playback for study-time stats as PlayAudioAction records. Starting the player
 * begins timing, and each pause or completion reports the span for the Bell course record through
 * collectStudyTime. The collector may be null, and then every callback does nothing.
 */
package com.liulishuo.engzo.bell

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.media.MediaPlayer2.PlayerListenerAdapter
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.studytimestat.payload.PlayAudioAction

class VideoPlaybackListener(
        collector: StudyTimeCollector<in BellCourseRecord, in PlayAudioAction>?, private val bell: BellCourseRecord,
        private val composite: RxManager
) : PlayerListenerAdapter() {
    private val collector: StudyTimeCollector<BellCourseRecord, PlayAudioAction>?
    override fun onStart() {
        collector?.onStart()
    }

    override fun onComplete(isSuccess: Boolean) {
        collector?.let {
            collectStudyTime(it, bell, PlayAudioAction(), composite)
        }
    }

    override fun onPause() {
        collector?.let {
            collectStudyTime(it, bell, PlayAudioAction(), composite)
        }
    }

    init {
        // The cast keeps null as null, and because generics are erased it checks only the raw
        // collector class.
        this.collector = collector as StudyTimeCollector<BellCourseRecord, PlayAudioAction>?
    }
}
