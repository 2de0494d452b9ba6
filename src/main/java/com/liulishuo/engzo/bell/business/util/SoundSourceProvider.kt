/*
 * Turns the name of a bundled sound asset into an asset URI and wraps that URI as a playable media
 * source.
 */
package com.liulishuo.engzo.bell.business.util

import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.MediaSourceProvider

object SoundSourceProvider {
    fun createSoundSource(sound: String) =
            MediaSourceProvider.createMediaSource(AssetPlayableSource(sound).getAssetUri())
}
