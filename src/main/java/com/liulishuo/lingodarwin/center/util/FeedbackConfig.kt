package com.liulishuo.lingodarwin.center.util

/**
 * How the players take a media address: a missing one is empty, and spaces around it are dropped.
 */
object FeedbackConfig {

    @JvmStatic
    fun normalizeUrl(url: String?): String = url?.trim().orEmpty()
}
