/*
 * Pairs a URI with a prepared MediaSource. getSource returns the MediaSource, so CouchPlayer takes
 * its MediaSource branch, while the URI and snapshotSuffix appear only in describe().
 */
package com.liulishuo.lingodarwin.center.media

import android.net.Uri

import com.google.android.exoplayer2.source.MediaSource

class UriPlayableSource(
        private val uri: Uri,
        private val mediaSource: MediaSource,
        private val snapshotSuffix: String) : PlayableSource<Any> {

    constructor(uri: Uri, snapshotSuffix: String) :
            this(uri, MediaSourceProvider.createMediaSource(uri), snapshotSuffix)

    override fun getSource(): Any {
        return getMediaSource()
    }

    fun getMediaSource(): MediaSource = mediaSource

    override fun describe(): String {
        return "play $uri-$snapshotSuffix"
    }
}
