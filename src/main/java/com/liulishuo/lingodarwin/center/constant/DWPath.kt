package com.liulishuo.lingodarwin.center.constant

import java.io.File

/**
 * The app's folders by the names the live part's Zego docs use: the log folder and folders made in
 * the cache.
 */
object DWPath {
    @JvmField
    val LOG: String = AppConstants.LOG_PATH

    /** The folder [name] in the app's cache, made if it is not there. */
    @JvmStatic
    fun generateDirInCache(name: String): File = File(AppConstants.cacheDir, name).apply { mkdirs() }
}
