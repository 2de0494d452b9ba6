package com.liulishuo.lingodarwin.center.media

import android.content.Context
import android.media.AudioManager
import com.liulishuo.lingoplayer.LingoPlayer

/**
 * The callback runs whenever the base player reports that it could not get audio focus.
 */
class FocusAwarePlayer(
        context: Context,
        private val requestAudioFocusFailedAction: Runnable
) : LingoPlayer(context) {

    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null

    fun setAudioFocusListener(audioFocusListener: AudioManager.OnAudioFocusChangeListener?) {
        this.audioFocusListener = audioFocusListener
    }

    /**
     * Focus changes are ignored until a listener is set, and again after it is cleared with null.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        audioFocusListener?.onAudioFocusChange(focusChange)
    }

    override fun onRequestAudioFocusFailed() {
        requestAudioFocusFailedAction.run()
    }
}
