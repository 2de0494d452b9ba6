package com.liulishuo.lingodarwin.center.constant

import com.liulishuo.lingodarwin.center.app.AppContext
import java.io.File

/**
 * The app's folders, under its files and cache folders (the system's temp folder when the
 * application is not set yet, as in a plain JVM).
 */
object AppConstants {
    private val filesRoot: String =
        (AppContext.getApp()?.filesDir ?: File(System.getProperty("java.io.tmpdir"), "lingodarwin")).absolutePath

    @JvmField
    val cacheDir: String =
        (AppContext.getApp()?.cacheDir ?: File(filesRoot, "cache")).absolutePath

    @JvmField
    val CACHE_DIR: String = cacheDir

    /** Pictures made to be shared. */
    @JvmField
    val SHARE_DIR: String = "$filesRoot/share"

    @JvmField
    val LEAK_CACHE_DIR: String = "$cacheDir/leak"

    @JvmField
    val CRASH_LOG_DIR: String = "$filesRoot/crash"
}
