/*
 * Options-level video listener: on each play it keeps the base onPlay behavior, then tells the
 * tracker that playback started.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.liulishuo.lingodarwin.center.lmvideo.VideoPlayerOptions
import com.liulishuo.lingodarwin.dubbingcourse.studytime_stat.DubbingCoursePVTracker

internal class VideoStartCallbackAdapter(private val tracker: DubbingCoursePVTracker) : VideoPlayerOptions.VideoListener() {

    public override fun onPlay() {
        super.onPlay()
        tracker.onStart()
    }
}
