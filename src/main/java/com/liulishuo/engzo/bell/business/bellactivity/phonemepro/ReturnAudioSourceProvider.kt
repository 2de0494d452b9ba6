/*
 * Singleton supplier that builds a new AssetPlayableSource for the bundled return sound on each
 * call.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.lingodarwin.center.media.AssetPlayableSource

internal object ReturnAudioSourceProvider : () -> AssetPlayableSource {
    override fun invoke(): AssetPlayableSource {
        return AssetPlayableSource("bell_multiplelinkings_return.aac")
    }
}
