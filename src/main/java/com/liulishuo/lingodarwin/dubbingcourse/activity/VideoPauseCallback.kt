/*
 * Player pause listener that passes each pause to the study-time tracker; setupVideo installs it
 * with setOnPausedListener.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.liulishuo.lingodarwin.center.lmvideo.VideoPlayer
import com.liulishuo.lingodarwin.dubbingcourse.studytime_stat.DubbingCoursePVTracker

internal class VideoPauseCallback(private val tracker: DubbingCoursePVTracker) : VideoPlayer.OnPausedListener {

    override fun onPaused() {
        tracker.onPause()
    }
}
