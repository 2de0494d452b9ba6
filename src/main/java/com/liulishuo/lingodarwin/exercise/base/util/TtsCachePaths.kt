package com.liulishuo.lingodarwin.exercise.base.util

import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.util.toHex
import java.security.MessageDigest
import java.util.Locale

object TtsCachePaths {

    @VisibleForTesting
    fun buildTtsCachePath(scorerId: String, scorerText: String): String {
        // Id and text are joined without a separator and lowercased with the root locale, so
        // case differences in the text give the same hash.
        val key = "cms_delite_tts:$scorerId$scorerText"
            .toLowerCase(Locale.ROOT)
        return ApiHost.getClipsCdnUrl() + "/${sha1Hex(key)}" + ".mp3"
    }

    fun buildTtsCacheUrlWithTimestamp(scorerId: String, scorerText: String): String {
        // Adds the current time in whole seconds as a query, so calls in different seconds get
        // different URLs.
        return buildTtsCachePath(scorerId, scorerText) + "?${System.currentTimeMillis() / 1000}"
    }

    private fun sha1Hex(input: String): String {
        val messageDigest = MessageDigest.getInstance("SHA-1")
        // Kotlin's toByteArray encodes the key as UTF-8.
        val digest = messageDigest.digest(input.toByteArray())
        return digest.toHex()
    }
}
