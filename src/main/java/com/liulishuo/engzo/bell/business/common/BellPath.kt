package com.liulishuo.engzo.bell.business.common

import com.liulishuo.lingodarwin.center.app.AppContext
import java.io.File

/**
 * Bell's folders in the app's files: the downloaded lesson assets, the pronunciation sounds (and
 * the zip they come in), the user's recordings. Each is made on first use.
 */
object BellPath {
    private fun dir(name: String): String {
        val app = AppContext.getApp()
        val root = File(app.getExternalFilesDir(null) ?: app.filesDir, "bell")
        return File(root, name).apply { mkdirs() }.path
    }

    @JvmField
    val DOWNLOAD_DIR_PATH: Lazy<String> = lazy { dir("assets") }

    @JvmField
    val PRONOUN_SOUNDS_DIR_PATH: Lazy<String> = lazy { dir("pronoun_sounds") }

    @JvmField
    val PRONOUN_SOUNDS_ZIP_DIR_PATH: Lazy<String> = lazy { dir("pronoun_sounds_zip") }

    @JvmField
    val AUDIO_DIR_PATH: Lazy<String> = lazy { dir("audio") }

    @JvmField
    val MOUTH_DETECT_DIR_PATH: Lazy<String> = lazy { dir("mouth_detect") }

    @JvmField
    val MOUTH_DETECT_ZIP_DIR_PATH: Lazy<String> = lazy { dir("mouth_detect_zip") }
}
