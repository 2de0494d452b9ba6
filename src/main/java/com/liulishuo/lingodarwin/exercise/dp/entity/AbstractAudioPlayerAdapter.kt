/*
 * Supplies empty bodies for the AudioPlayerView2 callbacks below, so a subclass can stand in
 * wherever a player view is expected while only implementing start and stop. Visibility, enabling,
 * progress and scrub calls have no effect.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity

import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingoplayer.view.SeekProgressView

// Player view with no UI; subclasses only react to start and stop
abstract class AbstractAudioPlayerAdapter : AudioPlayerView2 {

    override fun setCanRedoReadQuestion(can: Boolean) {
    }

    override fun show(callback: AudioPlayerView2.AudioCompleteCallback) {
    }

    override fun hide(callback: AudioPlayerView2.AudioCompleteCallback) {
    }

    override fun setEnable(enable: Boolean) {
    }

    override fun setOnControlClickListener(onClickListener: (anon: AudioPlayerView2) -> Unit) {
    }

    /**
     * Progress and read position are discarded.
     */
    override fun updateProgress(currPosition: Long, totalDuration: Long, readPosition: Long, scrollEnd: Boolean) {
    }

    override fun setOnScrubListener(listener: SeekProgressView.ProgressViewListener) {
    }
}
