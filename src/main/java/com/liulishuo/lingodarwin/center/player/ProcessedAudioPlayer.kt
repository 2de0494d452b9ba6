package com.liulishuo.lingodarwin.center.player

import android.content.Context
import android.net.Uri

/**
 * The player of recordings and their reference audio, which each caller plays with the user's
 * noise-cancelling and loudness settings.
 */
open class ProcessedAudioPlayer(context: Context) : LingoPlayer(context) {

    /** Loads [uri] through the processors asked for; the caller starts it. */
    fun playWithProcessors(uri: Uri, isNoiseCancelEnabled: Boolean, r128Enabled: Boolean) {
        setProcessors(isNoiseCancelEnabled, r128Enabled)
        prepare(uri, false)
    }
}
