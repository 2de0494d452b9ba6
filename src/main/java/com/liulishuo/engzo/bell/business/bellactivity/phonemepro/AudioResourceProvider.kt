/*
 * Each call builds a new AssetPlayableSource for one fixed bundled asset, so callers never share
 * an instance.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.lingodarwin.center.media.AssetPlayableSource

internal object AudioResourceProvider : () -> AssetPlayableSource {
    override fun invoke(): AssetPlayableSource = AssetPlayableSource(
        "bell_multiplelinkings_split.aac"
    )
}
