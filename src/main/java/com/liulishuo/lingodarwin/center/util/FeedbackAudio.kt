package com.liulishuo.lingodarwin.center.util

/** Names what a URL downloads (a feedback audio, a lesson's resources) in the app's folders. */
object FeedbackAudio {
    /** The file name for [url]: its MD5 ([FileNameEncoder]), so one URL always names one file. */
    @JvmStatic
    fun toFileName(url: String): String = FileNameEncoder.encode(url)
}
