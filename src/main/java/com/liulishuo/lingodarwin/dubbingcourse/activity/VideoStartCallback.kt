/*
 * VideoPlayer StartListener that passes each onStart event straight to the tracker's onStart, once
 * per event.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.liulishuo.lingodarwin.center.lmvideo.VideoPlayer
import com.liulishuo.lingodarwin.dubbingcourse.studytime_stat.DubbingCoursePVTracker

internal class VideoStartCallback(private val tracker: DubbingCoursePVTracker) : VideoPlayer.StartListener {

    override fun onStart() {
        tracker.onStart()
    }
}
