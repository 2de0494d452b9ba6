/*
 * Wraps a LingoVideoPlayer to play an HLS live stream and reports its state to a
 * LivePlayerContract.View. Construction registers a Player.EventListener that forwards errors,
 * buffering and playing to the view, plus analytics callbacks that only log. playUrl sets
 * play-when-ready and then starts the stream, and pausePlayback pauses it. release detaches the
 * listener, then stops and frees the underlying player.
 */
package com.liulishuo.overlord.live.player

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.MediaSourceParams
import com.liulishuo.lingoplayer.PlaybackStats
import com.liulishuo.lingoplayer.ResultCallback2
import java.io.IOException

class LivePlayer(private val context: Context,
                 private val playerView: LivePlayerContract.View)
    : LivePlayerContract.Presenter {
    private val tagName = javaClass.simpleName

    /**
     * The audio-focus callback has an empty body, so whatever LingoVideoPlayer would otherwise do
     * on an audio-focus change does not happen here.
     */
    private val videoPlayer: LingoVideoPlayer = object : LingoVideoPlayer(context) {
        override fun onAudioFocusChange(focusChange: Int) {

        }
    }

    private val playerListener = object : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            AppLogger.d(tagName, "addListener error ==> ${error?.cause}")
            playerView.onPlayerError(error)
        }

        // The view hears about buffering and ready only while playWhenReady is true, so a paused
        // player passing through those states sends nothing. Every other state, such as idle or
        // ended, is ignored.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            AppLogger.info(tagName, "onPlayerStateChanged ==> playWhenReady = $playWhenReady, playbackState = $playbackState")
            // 2: buffering, 3: ready
            when {
                playWhenReady -> when (playbackState) {
                    2 -> playerView.onPlayerBuffering()
                    3 -> playerView.onPlayerPlaying()
                }
            }
        }
    }

    init {
        videoPlayer.addListener(playerListener)
        videoPlayer.setPlayerAnalyticsListener(object : ResultCallback2 {
            override fun onResult(stats: PlaybackStats?) {
                AppLogger.info(tagName, "setPlayerAnalyticsListener ==> stats = $stats")
            }
        })
        videoPlayer.addListener(playerListener)
        videoPlayer.addAnalyticsListener(object : AnalyticsListener {
            override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
                AppLogger.info(tagName, "onBandwidthEstimate ==> totalLoadTimeMs = $totalLoadTimeMs, totalBytesLoaded = $totalBytesLoaded, bitrateEstimate = $bitrateEstimate")
            }

            override fun onLoadError(eventTime: AnalyticsListener.EventTime, mediaLoadData: LoadEventInfo, loadErrorInfo: MediaLoadData, error: IOException, wasCanceled: Boolean) {
                AppLogger.info(tagName, "addAnalyticsListener ==> $error")
            }
        })
    }

    override fun getPlayer(): LingoVideoPlayer {
        return videoPlayer
    }

    override fun playUrl(liveUrl: String) {
        val player = videoPlayer.player
        // Play-when-ready is set before the source is handed over, so the player starts as soon as
        // the stream is prepared and the listener's buffering and playing branches can fire.
        player.setPlayWhenReady(true)
        videoPlayer.play(Uri.parse(liveUrl), object : MediaSourceParams {
            override fun getMediaSource(uri: Uri): MediaSource {
                // Each play builds a new HLS factory. Chunkless preparation lets the source
                // prepare from the playlist without first loading media chunks when the playlist
                // gives enough format information. The string is the user agent passed to
                // DefaultDataSourceFactory.
                return HlsMediaSource.Factory(DefaultHlsDataSourceFactory(DefaultDataSourceFactory(context, "LiveStreaming"))).setAllowChunklessPreparation(true).createMediaSource(uri)
            }
        })
    }

    override fun pausePlayback() {
        videoPlayer.pause()
    }

    /**
     * The listener is removed first so that stopping the player sends no further state changes or
     * errors to the view. stop(true) also resets the player's media and position before release
     * frees its resources.
     */
    override fun release() {
        videoPlayer.removeListener(playerListener)
        val player = videoPlayer.player
        player.clearVideoSurface()
        player.stop(true)
        videoPlayer.player.release()
    }

    /**
     * The flag maps only to full mute (0) or full volume (1), with no levels in between.
     */
    fun setVolume(silent: Boolean) {
        videoPlayer.player.setVolume(if (silent) 0f else 1f)
    }
}
