/*
 * Checks FocusAwarePlayer's audio-focus handling through Robolectric's shadow AudioManager. When
 * the focus request is refused, start runs the denial Runnable once and leaves playWhenReady
 * false. Looping toggles the player's repeat mode between ONE and OFF. The focus listener that
 * start registers with the system forwards changes only while an app listener is set. Each test
 * releases its player at the end.
 */
package com.liulishuo.lingodarwin.center.media

import android.app.Application
import android.content.Context
import android.media.AudioManager
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FocusAwarePlayerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun refusedFocusRunsTheActionAndDoesNotPlay() {
        val denied = AtomicInteger()
        val player = FocusAwarePlayer(context, Runnable { denied.incrementAndGet() })
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The shadow makes the next focus request fail, so the start that follows hits the refused
        // path.
        shadowOf(audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED)
        player.start()
        assertEquals(1, denied.get())
        assertFalse(player.playWhenReady)
        player.release()
    }

    @Test
    fun loopingRepeatsTheItemAndFocusChangesReachTheListenerOnlyWhileSet() {
        val player = FocusAwarePlayer(context, Runnable { })
        player.setLooping(true)
        assertEquals(Player.REPEAT_MODE_ONE, player.player.repeatMode)
        player.setLooping(false)
        assertEquals(Player.REPEAT_MODE_OFF, player.player.repeatMode)

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // start is needed here so that a focus request, carrying the player's own listener,
        // reaches the shadow.
        player.start()
        // This is the listener the player gave the system. Calling it directly simulates focus
        // changes from the system.
        val systemListener = shadowOf(audioManager).lastAudioFocusRequest.listener
        val changes = mutableListOf<Int>()
        player.setAudioFocusListener(AudioManager.OnAudioFocusChangeListener { changes.add(it) })
        systemListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        // Clearing the app listener means the GAIN that follows is dropped, so only LOSS is
        // recorded.
        player.setAudioFocusListener(null)
        systemListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertEquals(listOf(AudioManager.AUDIOFOCUS_LOSS), changes)
        player.release()
    }
}
