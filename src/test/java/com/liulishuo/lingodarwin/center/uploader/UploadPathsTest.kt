/*
 * Checks the names UploadPaths builds for uploads. A random fingerprint must fit an unsigned
 * 64-bit number and must differ between two calls. A path must read "darwin/<today as
 * yyyyMMdd>/<id>/<six digits>/<fingerprint>.android.<extension>".
 */
package com.liulishuo.lingodarwin.center.uploader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Date

class UploadPathsTest {

    @Test
    fun fingerprintIsAnUnsigned64BitHashAndEachCallDiffers() {
        val a = UploadPaths.randomFingerprint()
        val b = UploadPaths.randomFingerprint()
        assertNotEquals(a, b)
        val value = BigInteger(a)
        // A non-negative value of at most 64 bits fits an unsigned 64-bit number. For example,
        // 2^64 − 1 passes and −1 does not.
        assertTrue(value.signum() >= 0 && value.bitLength() <= 64)
    }

    @Test
    fun pathsCarryDateIdReversedTimeAndExtension() {
        val day = SimpleDateFormat("yyyyMMdd").format(Date())
        // For example, with fingerprint "fp" and id 42 the path is "darwin/<day>/42/<six
        // digits>/fp.android.opus".
        val opus = UploadPaths.buildOpusPath("fp", 42L)
        val parts = opus.split("/")
        assertEquals(listOf("darwin", day, "42"), parts.subList(0, 3))
        assertTrue(parts[3].matches(Regex("\\d{6}")))
        assertEquals("fp.android.opus", parts[4])
        // The dots are escaped in the regex, so only literal dots around "android" match.
        assertTrue(UploadPaths.buildPathWithExtension("fp", 7L, "mp3").matches(Regex("darwin/$day/7/\\d{6}/fp\\.android\\.mp3")))
    }
}
