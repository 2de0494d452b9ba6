/*
 * Extends LingoAudioPlayer with stream-type routing, a volume-based enable switch, and two
 * listener sets that hear when playback stops or when an audio focus request fails. Stop listeners
 * get isByFocus = false from stop() and notifyStoppedWithoutFocus(). They get true only when a
 * permanent focus loss ends playback in onAudioFocusChange. Focus-failure listeners are told after
 * the superclass has handled the failure.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.content.Context
import android.media.AudioManager
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.util.Util
import com.liulishuo.lingoplayer.LingoAudioPlayer
import java.util.concurrent.CopyOnWriteArraySet

class ExerciseAudioPlayer(context: Context) : LingoAudioPlayer(context) {
    /**
     * Both sets are built on first use. A CopyOnWriteArraySet keeps one entry per listener and
     * iterates over a snapshot, so a listener that removes itself while being notified does not
     * break the loop.
     */
    private val stopListeners by lazy { CopyOnWriteArraySet<StopListener>() }
    private val requestAudioFocusFailedListeners by lazy { CopyOnWriteArraySet<RequestAudioFocusFailedListener>() }

    /** Plays on the AudioManager stream [streamType] (e.g. STREAM_MUSIC); audio focus stays with the player's own handling. */
    fun setStreamType(streamType: Int) {
        // For example, STREAM_MUSIC maps to USAGE_MEDIA with CONTENT_TYPE_MUSIC.
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(Util.getAudioUsageForStreamType(streamType))
                .setContentType(Util.getAudioContentTypeForStreamType(streamType))
                .build(),
            false
        )
    }

    /** A disabled player plays silently (volume 0) until it is enabled again. */
    fun setEnabled(enabled: Boolean) {
        setVolume(if (enabled) 1f else 0f)
    }

    fun addStopListener(stopListener: StopListener) {
        stopListeners.add(stopListener)
    }

    fun removeStopListener(stopListener: StopListener) {
        stopListeners.remove(stopListener)
    }

    fun addRequestAudioFocusFailedListener(requestAudioFocusFailedListener: RequestAudioFocusFailedListener) {
        requestAudioFocusFailedListeners.add(requestAudioFocusFailedListener)
    }

    fun removeRequestAudioFocusFailedListener(requestAudioFocusFailedListener: RequestAudioFocusFailedListener) {
        requestAudioFocusFailedListeners.remove(requestAudioFocusFailedListener)
    }

    private fun notifyStopListeners(isByFocus: Boolean) {
        stopListeners.forEach { listener ->
            listener.onStopRequested(isByFocus)
        }
    }

    /**
     * Lets a caller report a stop that was not caused by focus loss to listeners without stopping
     * the player.
     */
    fun notifyStoppedWithoutFocus() {
        notifyStopListeners(false)
    }

    override fun stop() {
        // The player is stopped before listeners run, so they observe the stopped state.
        super.stop()
        notifyStopListeners(false)
    }

    /**
     * A duckable loss lowers the volume to at most half, and a transient loss only pauses. A
     * regained focus calls start() but does not restore the ducked volume.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> player.volume = minOf(player.volume, 0.5f)
            AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> start()
            AudioManager.AUDIOFOCUS_LOSS -> {
                // A permanent loss stops playback and then reports isByFocus = true, which lets
                // listeners tell it apart from the false sent by stop().
                stop(false)
                notifyStopListeners(true)
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> pause()
        }
    }

    override fun onRequestAudioFocusFailed() {
        super.onRequestAudioFocusFailed()
        requestAudioFocusFailedListeners.forEach { listener -> listener.onAudioFocusRequestFailed() }
    }

    interface StopListener {
        fun onStopRequested(isByFocus: Boolean)
    }

    interface RequestAudioFocusFailedListener {
        fun onAudioFocusRequestFailed()
    }
}
