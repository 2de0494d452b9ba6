/*
 * Plays generated silent WAV files through LingoAudioPlayer and LingoVideoPlayer and inspects the
 * audio focus calls through the shadow AudioManager. wav() writes the file into the temporary
 * folder. runUntil() advances the main looper in small steps while the player's own threads
 * decode. The focus test calls the captured focus listener directly to simulate loss and gain. The
 * lifecycle test drives a LifecycleRegistry through pause, resume and destroy.
 */
package com.liulishuo.lingoplayer

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.android.exoplayer2.Player
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LingoAudioPlayerTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    private val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)

    /** A WAV file of [ms] milliseconds of 8 kHz mono 16-bit silence. */
    private fun wav(ms: Int): Uri {
        // 8000 samples per second is 8 per millisecond: 200 ms gives 1600 samples, 3200 data bytes
        // and a 3244-byte file.
        val samples = 8 * ms
        val data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size excludes the 8 bytes of "RIFF" and the size field itself, hence 36 plus
        // the data: 44 − 8 = 36.
        data.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        // A 16-byte fmt chunk: PCM format 1, one channel, 8000 Hz, a byte rate of 16000 (8000 × 2
        // bytes), a block align of 2 and 16 bits per sample.
        data.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16)
        // The sample bytes are never written, so they stay zero from allocate, which is silence.
        data.put("data".toByteArray()).putInt(samples * 2)
        // Every call writes the same file name, so a second wav() call in one test would replace
        // the first file.
        val file = File(folder.root, "a.wav").apply { writeBytes(data.array()) }
        return Uri.fromFile(file)
    }

    /**
     * Returns either once the condition holds or when the time runs out. It never fails on its
     * own; the assertions after it catch a timeout.
     */
    private fun runUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Advances the main looper's clock by 10 ms per pass; the 2 ms sleep lets the player's
            // background threads make progress in real time.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(2)
        }
    }

    @Test
    fun `a local file plays with the audio focus, which is given up once it has finished`() {
        val player = LingoAudioPlayer(app)
        player.play(wav(200))

        assertNotNull(audio.lastAudioFocusRequest)
        assertTrue(player.playWhenReady)
        // Also stops on a player error, so a file that fails to decode doesn't wait out the 10
        // seconds; the next assertion then reports the error.
        runUntil { player.playbackState == Player.STATE_ENDED || player.player.playerError != null }

        assertNull(player.player.playerError)
        assertEquals(Player.STATE_ENDED, player.playbackState)
        assertNotNull(audio.lastAbandonedAudioFocusListener)
        player.release()
    }

    @Test
    fun `a brief loss of focus pauses and keeps the focus, its return plays on`() {
        val player = LingoAudioPlayer(app)
        player.prepare(wav(2000), true)
        // The prepare call with true has already requested focus, and this is the listener given
        // with that request.
        val listener = audio.lastAudioFocusRequest.listener

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertFalse(player.playWhenReady)
        // A transient loss only pauses playback: focus is not abandoned, so the gain below can
        // resume it.
        assertNull(audio.lastAbandonedAudioFocusListener)

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertTrue(player.playWhenReady)

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertFalse(player.playWhenReady)
        // A permanent loss both pauses playback and abandons focus.
        assertNotNull(audio.lastAbandonedAudioFocusListener)
        player.release()
    }

    @Test
    fun `a video player bound to a lifecycle pauses with it, plays again on resume and is released on destroy`() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        // Set to RESUMED before binding, so ON_PAUSE and ON_RESUME below are valid steps from that
        // state.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val player = LingoVideoPlayer(app)
        player.bindLifecycle(owner.lifecycle)
        player.prepare(wav(2000), true)
        assertTrue(player.playWhenReady)

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        assertFalse(player.playWhenReady)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertTrue(player.playWhenReady)

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // After ON_DESTROY the player is back in STATE_IDLE, as the release is expected to leave
        // it.
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }
}
