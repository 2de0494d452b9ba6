/*
 * Creates an audio player for the guide screen, bound to that screen's lifecycle.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import com.liulishuo.lingoplayer.LingoAudioPlayer

internal class AudioPlayerInitializer(private val activity: GuideReadScoringActivity) : () -> LingoAudioPlayer {

    override fun invoke(): LingoAudioPlayer {
        return LingoAudioPlayer(activity).apply {
            bindToLifecycle(activity.lifecycle)
            // The listener gets this same player so it can check its playing state.
            addListener(AudioPlayerListener(this, activity))
        }
    }
}
