/*
 * Checks that LeadingSilenceTrimmer drops a fixed amount of audio from the start of a take, even
 * across several buffers, and then passes later buffers through untouched.
 */
package com.liulishuo.lingodarwin.center.recorder.processor

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeadingSilenceTrimmerTest {

    @Test
    fun dropsTheFirstSecondsAcrossBuffersThenPassesThrough() {
        // 0.1 s of 16 kHz 16-bit audio = 3200 bytes, fed in 2000-byte buffers.
        val trimmer = LeadingSilenceTrimmer(0.1)
        trimmer.start()
        val first = ByteArray(2000) { 1 }
        // All 2000 bytes of the first buffer fall inside the 3200 to drop, so nothing is kept and
        // 1200 remain to drop.
        assertEquals(0, trimmer.process(first, first.size).second)
        val second = ByteArray(2000) { (it % 100).toByte() }
        val kept = trimmer.process(second, second.size)
        // The remaining 1200 bytes are dropped from the second buffer, leaving its last 800.
        assertEquals(800, kept.second)
        assertArrayEquals(second.copyOfRange(1200, 2000), kept.first)
        val third = ByteArray(2000) { 3 }
        // Once the start is gone, the very same array comes back, since assertEquals on arrays
        // compares identity here.
        assertEquals(third, trimmer.process(third, third.size).first)
        // Nothing was held back, so flush has nothing to give.
        assertEquals(null, trimmer.flush())
    }
}
