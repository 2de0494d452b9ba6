/*
 * Defines the contract shared by the exercise audio player views. show and hide animate the
 * control and report completion through AudioCompleteCallback. start and stop switch the playing
 * look, and the click and scrub listeners route input back to the caller. The Defaults objects
 * hold empty bodies that implementations delegate to for the progress and scrubbing calls they do
 * not display.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer

import com.liulishuo.lingoplayer.view.SeekProgressView

interface AudioPlayerView2 {
    fun updateProgress(
        currPosition: Long,
        totalDuration: Long,
        readPosition: Long,
        scrollEnd: Boolean
    )

    fun show(callback: AudioCompleteCallback)

    fun hide(callback: AudioCompleteCallback)

    /**
     * 再听一遍学习功能
     */
    fun setCanRedoReadQuestion(canRedo: Boolean)

    fun start()

    fun stop()

    fun setEnable(enable: Boolean)

    fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit)

    fun setOnScrubListener(listener: SeekProgressView.ProgressViewListener)

    interface AudioCompleteCallback {
        fun onComplete()

        object CompletionCallbackDefaults {
            fun onCompleteDefault(callback: AudioCompleteCallback) {}
        }
    }

    object AudioPlayerDefaults {
        fun updateProgressDefault(
            player: AudioPlayerView2,
            currPosition: Long,
            totalDuration: Long,
            readPosition: Long,
            scrollEnd: Boolean
        ) {
        }

        fun setScrubListenerDefault(
            player: AudioPlayerView2,
            listener: SeekProgressView.ProgressViewListener
        ) {
        }
    }
}
