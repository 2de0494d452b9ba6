/*
 * Seeks the player entity to the released position when a progress-bar scrub ends without being
 * canceled; scrub start and move events are ignored.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingoplayer.view.SeekProgressView as TimeBar

class TimeBarSeekListener(
    private val entity: AudioPlayerEntity
) : TimeBar.ProgressViewListener {
    override fun onScrubStart(timeBar: TimeBar, position: Long) {

    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        if (!canceled) {
            entity.seekTo(position)
        }
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {

    }
}
