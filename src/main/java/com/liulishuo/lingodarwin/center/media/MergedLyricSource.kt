/*
 * Plays a video with an SSA subtitle track by merging the video source from MediaSourceProvider
 * with a single-sample text source read from lyricUri.
 */
package com.liulishuo.lingodarwin.center.media

import android.net.Uri

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.liulishuo.lingodarwin.center.app.AppContext

class MergedLyricSource(
    private val videoUri: Uri,
    private val lyricUri: Uri,
    private val snapshotSuffix: String) : PlayableSource<Any> {

    override fun getSource(): Any {
        return createMediaSource()
    }

    /**
     * Builds a new merging source on every call, so each getSource() result is independent. The
     * subtitle is read through a DefaultDataSourceFactory over the app context and the HTTP
     * factory from MediaSourceProvider, so lyricUri may be a local or a remote URI.
     */
    fun createMediaSource(): MergingMediaSource {
        val factory = DefaultDataSourceFactory(
                AppContext.getApp(),
                MediaSourceProvider.httpFactory)
        val videoSource = MediaSourceProvider.createMediaSource(videoUri)
        val subtitleFormat = Format.createTextSampleFormat(
                "LyricFormat",
                "text/x-ssa",
                1,
                null)
        // duration unset
        val subtitleSource = SingleSampleMediaSource.Factory(factory).createMediaSource(
                lyricUri,
                subtitleFormat,
                -9223372036854775807L)
        return MergingMediaSource(videoSource, subtitleSource)
    }

    override fun describe(): String {
        return "play $videoUri-$lyricUri-$snapshotSuffix"
    }
}
