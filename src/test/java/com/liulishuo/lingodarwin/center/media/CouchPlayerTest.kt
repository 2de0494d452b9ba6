/*
 * Checks CouchPlayer's guards and settings without playing anything. start without a source throws
 * IllegalStateException, and setSource rejects a source whose value is not a playable type. A path
 * source is accepted, leaves the player with a source but not playing, and looping maps to the
 * underlying ExoPlayer's repeat mode.
 */
package com.liulishuo.lingodarwin.center.media

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CouchPlayerTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Hands out an Int, which setSource is expected to reject as an unknown source type.
     */
    private class IntSource : PlayableSource<Any> {
        override fun getSource(): Any = 42
        override fun describe(): String = "int"
    }

    @Test
    fun startNeedsASourceAndOnlyPathsUrisAndMediaSourcesArePlayable() {
        val player = CouchPlayer(context, "test")
        try {
            // No source has been set yet, so start must fail, with a message that mentions
            // setData.
            player.start()
            fail("started without a source")
        } catch (e: IllegalStateException) {
            assertTrue(e.message!!.contains("setData"))
        }
        try {
            player.setSource(IntSource())
            fail("accepted an Int source")
        } catch (e: IllegalArgumentException) {
            assertTrue(e.message!!.contains("unknown source type"))
        }
        // The path need not exist. Setting the source alone does not start playback.
        player.setSource(PathPlayableSource("/sdcard/none.mp3"))
        assertTrue(player.hasSource())
        assertFalse(player.isPlaying())
        player.setLooping(true)
        // Looping true maps to ExoPlayer's REPEAT_MODE_ONE on the wrapped player.
        assertEquals(com.google.android.exoplayer2.Player.REPEAT_MODE_ONE, player.getPlayer().repeatMode)
    }
}
