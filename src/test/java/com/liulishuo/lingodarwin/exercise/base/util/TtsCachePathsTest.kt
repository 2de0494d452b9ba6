package com.liulishuo.lingodarwin.exercise.base.util

import org.junit.Assert.assertTrue
import org.junit.Test
import java.security.MessageDigest
import java.util.Locale

class TtsCachePathsTest {

    /** The cached file is named by the key lowercased the same way on every device. */
    @Test
    fun theCachePathDoesNotDependOnTheDeviceLocale() {
        val before = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        val path = try {
            TtsCachePaths.buildTtsCachePath("S1", "I like it")
        } finally {
            Locale.setDefault(before)
        }
        val sha1 = MessageDigest.getInstance("SHA-1").digest("cms_delite_tts:s1i like it".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertTrue(path, path.endsWith("/$sha1.mp3"))
    }
}
