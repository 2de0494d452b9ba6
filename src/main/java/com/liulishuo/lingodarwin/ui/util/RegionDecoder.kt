/*
 * Glide decoder that turns a RegionData into a Bitmap of the model's vertical band by passing the
 * stream and clip fractions to clipRegionBitmap. It accepts every RegionData, and the stream is
 * closed after each decode attempt.
 */
package com.liulishuo.lingodarwin.ui.util

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.liulishuo.lingodarwin.ui.UiLog

class RegionDecoder(private val resource: Resources) : ResourceDecoder<RegionData, Bitmap> {

    override fun handles(
        source: RegionData,
        options: Options
    ): Boolean {
        UiLog.debug("LargeImageRegionRegistry", "RegionDecoder handles:  source->$source, options->$options")
        // Accepts every source unconditionally, so this decoder is chosen for any RegionData.
        return true
    }

    /**
     * The requested width and height are only logged; the bitmap keeps the band's native pixel
     * size.
     */
    override fun decode(
        source: RegionData,
        width: Int,
        height: Int,
        options: Options
    ): Resource<Bitmap>? {
        UiLog.debug("LargeImageRegionRegistry", "RegionDecoder decode: source->$source" + "$width$height")
        try {
            val bitmap = clipRegionBitmap(
                    source.sourceStream, source.model.clipFromPercent, source.model.clipToPercent
            )
            return SimpleResource(bitmap)
        } finally {
            source.sourceStream.close()
        }
    }
}
