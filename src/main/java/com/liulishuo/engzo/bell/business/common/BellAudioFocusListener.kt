package com.liulishuo.engzo.bell.business.common

import android.app.Activity
import android.media.AudioManager
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.business.process.segment.SegmentHost

/**
 * Audio focus of a lesson's player: when another app takes the focus away, the lesson pauses as
 * if the user had tapped pause (the host's pause dialog). [name] tells the players apart in the log.
 */
class BellAudioFocusListener(
    private val activity: Activity?,
    private val name: String = "bell player"
) : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
        BellLogger.info("BellAudioFocusListener", "$name: audio focus change $focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                val host = activity as? SegmentHost ?: return
                if (!activity.isFinishing) {
                    host.showPauseDialog()
                }
            }
        }
    }
}
