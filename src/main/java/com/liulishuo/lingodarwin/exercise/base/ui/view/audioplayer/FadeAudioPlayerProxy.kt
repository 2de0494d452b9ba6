/*
 * Variant of AudioPlayerWrapper that never hides the player fully. It keeps the widget dimmed at
 * 0.2 alpha and fades between that and full opacity with a ViewPropertyAnimator rather than the
 * spring animation. show enables the player before fading up and hide disables it before fading
 * down. Each reports completion when its fade ends.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class FadeAudioPlayerProxy(audioPlayerProxy: PrettyCircleAudioPlayer) :
    AudioPlayerWrapper(audioPlayerProxy) {

    private val audioPlayer2 = audioPlayerProxy
    private val dimmedAlpha = 0.2f

    init {
        // The parent's init runs first and sets alpha to 0; this block then replaces that with the
        // dimmed alpha.
        audioPlayer2.reset()
        audioPlayer2.scaleType = ImageView.ScaleType.CENTER_CROP
        audioPlayer2.alpha = dimmedAlpha
    }

    override fun show(callback: AudioPlayerView2.AudioCompleteCallback) {
        setEnable(true)
        audioPlayer2.animate().alpha(1f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                callback.onComplete()
            }
        }).start()
    }

    override fun hide(callback: AudioPlayerView2.AudioCompleteCallback) {
        setEnable(false)
        audioPlayer2.animate().alpha(dimmedAlpha).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                callback.onComplete()
            }
        }).start()
    }
}
