package com.liulishuo.engzo.bell.business.util

import com.google.android.exoplayer2.source.MediaSource
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.MediaSourceProvider

/**
 * Media sources for bell's bundled clips (assets under bell/), for players that take MediaSource
 * arrays such as playDiscontinuitySources.
 */
object AssetMediaSources {
    fun fromAsset(assetName: String): MediaSource =
            MediaSourceProvider.createMediaSource(AssetPlayableSource(assetName).getAssetUri())
}
