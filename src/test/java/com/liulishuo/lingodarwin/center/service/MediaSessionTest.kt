/*
 * Builds a MediaSession from a PlaybackStateCompat and its extras, then checks the media id, the
 * duration and the playback position. The position is expected to advance with the playback speed
 * while playing and to stand still when paused.
 */
package com.liulishuo.lingodarwin.center.service

import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import com.liulishuo.lingodarwin.center.service.util.MediaExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaSessionTest {

    /**
     * Every state sits at 1000 ms with speed 1.5, last updated 400 ms before now.
     */
    private fun state(state: Int, extras: Bundle?) = PlaybackStateCompat.Builder()
        .setState(state, 1_000L, 1.5f, SystemClock.elapsedRealtime() - 400L)
        .setExtras(extras)
        .build()

    /** What MediaPlayerService makes of MusicService's playback state. */
    private fun session(state: PlaybackStateCompat) = MediaSession(state).apply {
        val extras = state.extras
        // With no extras, the expected results are no media id, duration -1 and pause-from-user
        // false.
        setMediaId(MediaExtras.getMediaId(extras))
        setDuration(MediaExtras.getDuration(extras, -1L))
        setPauseFromUser(MediaExtras.isPauseFromUser(extras, false))
    }

    @Test
    fun playingPositionRunsOnAtItsSpeedSinceTheLastUpdate() {
        val extras = Bundle().apply {
            putString("mediaId", "m1")
            putLong("duration", 9_000L)
        }
        val playing = session(state(PlaybackStateCompat.STATE_PLAYING, extras))

        assertEquals("m1", playing.mediaId)
        assertEquals(9_000L, playing.getDurationOrDefault(0L))
        // While playing, the position is 1000 + 1.5 × 400 = 1600 ms.
        assertEquals(1_600L, playing.position)
    }

    @Test
    fun pausedPositionStandsAndMissingExtrasGiveDefaults() {
        val paused = session(state(PlaybackStateCompat.STATE_PAUSED, null))

        // Paused at 1000 ms, the 400 ms since the update add nothing.
        assertEquals(1_000L, paused.position)
        assertNull(paused.mediaId)
        // The duration was set to -1 from the missing extras, and getDurationOrDefault returns the
        // fallback 42.
        assertEquals(42L, paused.getDurationOrDefault(42L))
    }
}
