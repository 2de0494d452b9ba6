/*
 * Adapts an already built MediaSource to MediaSourceParams so the player's prepare can take it
 * alongside a fixed URI.
 */
package com.liulishuo.lingodarwin.center.media

import android.net.Uri

import com.google.android.exoplayer2.source.MediaSource
import com.liulishuo.lingoplayer.MediaSourceParams

class MediaSourceFactory(private val mediaSource: MediaSource) : MediaSourceParams {
    companion object {
        private val STANCE_URI: Uri = Uri.parse("couch:///stance/stance.txt")

        fun getStanceUri(): Uri {
            return STANCE_URI
        }
    }

    /**
     * Ignores uri and returns the wrapped source.
     */
    override fun getMediaSource(uri: Uri?): MediaSource {
        return mediaSource
    }
}
