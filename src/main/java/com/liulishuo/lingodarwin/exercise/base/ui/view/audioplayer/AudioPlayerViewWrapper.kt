/*
 * Forwards every AudioPlayerView2 call to the wrapped player view and keeps an optional extra
 * control image in step with it. show, hide and setEnable also switch the control's enabled flag.
 * setOnControlClickListener puts one callback on both the inner view and the control, so a click
 * on either reports the wrapper as the player.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer

import android.widget.ImageView
import com.liulishuo.lingoplayer.view.SeekProgressView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class AudioPlayerViewWrapper(
    audioPlayerViewApi: AudioPlayerView2,
    private val controlView: ImageView?
) :
    AudioPlayerView2 {

    private val delegate = audioPlayerViewApi

    override fun show(callback: AudioPlayerView2.AudioCompleteCallback) {
        delegate.show(callback)
        // Runs after the delegate call; a null control view is simply skipped.
        enableControl()
    }

    override fun hide(callback: AudioPlayerView2.AudioCompleteCallback) {
        delegate.hide(callback)
        disableControl()
    }

    override fun start() {
        delegate.start()
    }

    override fun stop() {
        delegate.stop()
    }

    override fun setCanRedoReadQuestion(canRedo: Boolean) {
        delegate.setCanRedoReadQuestion(canRedo)
    }

    override fun updateProgress(
        position: Long,
        duration: Long,
        buffer: Long,
        fakeProgress: Boolean
    ) {
        delegate.updateProgress(position, duration, buffer, fakeProgress)
    }

    override fun setOnScrubListener(listener: SeekProgressView.ProgressViewListener) {
        delegate.setOnScrubListener(listener)
    }

    override fun setEnable(enabled: Boolean) {
        delegate.setEnable(enabled)
        if (enabled) {
            enableControl()
        } else {
            disableControl()
        }
    }

    override fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit) {
        // The inner view's own argument is ignored, so the callback receives this wrapper, never
        // the delegate.
        delegate.setOnControlClickListener {
            onClickListener(this@AudioPlayerViewWrapper)
        }

        controlView?.setOnClickListener {
            onClickListener(this@AudioPlayerViewWrapper)
            BehaviorTracker.reportClick(it)
        }
    }

    private fun disableControl() {
        controlView?.isEnabled = false
    }

    private fun enableControl() {
        controlView?.isEnabled = true
    }
}
