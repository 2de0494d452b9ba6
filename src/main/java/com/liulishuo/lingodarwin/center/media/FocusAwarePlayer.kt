/*
 * Extends LingoPlayer with single-item looping and audio focus handling. Focus changes are passed
 * to whichever listener was set last, and a refused focus request runs the Runnable given at
 * construction.
 */
package com.liulishuo.lingodarwin.center.media

import android.content.Context
import android.media.AudioManager
import com.google.android.exoplayer2.Player
import com.liulishuo.lingoplayer.LingoPlayer

class FocusAwarePlayer(
        context: Context,
        private val requestAudioFocusFailedAction: Runnable
) : LingoPlayer(context) {

    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null

    /**
     * Looping repeats the current item until this is set back to false.
     */
    fun setLooping(looping: Boolean) {
        player.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    fun setAudioFocusListener(audioFocusListener: AudioManager.OnAudioFocusChangeListener?) {
        this.audioFocusListener = audioFocusListener
    }

    /**
     * With no listener set, or after it is reset to null, focus changes are dropped.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        audioFocusListener?.onAudioFocusChange(focusChange)
    }

    override fun onAudioFocusDenied() {
        requestAudioFocusFailedAction.run()
    }
}
