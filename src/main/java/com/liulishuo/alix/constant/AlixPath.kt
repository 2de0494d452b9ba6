/*
 * Sets up the module's scratch and log directories under the app cache directory and returns paths
 * to two log files in the log directory. init must run before TMP, LOG or either log-path getter
 * is used, because the lateinit fields throw until they are assigned.
 */
package com.liulishuo.alix.constant

import android.content.Context
import com.liulishuo.lingodarwin.center.constant.StoragePaths
import java.io.File
import java.io.IOException

object AlixPath {

    private lateinit var CACHE: String

    lateinit var TMP: String

    lateinit var LOG: String

    fun init(context: Context) {
        CACHE = StoragePaths.getCacheDir(context.applicationContext).absolutePath
        // CACHE has to be set first, because generateDirInCache resolves against it.
        TMP = generateDirInCache("alix_tmp").absolutePath
        LOG = generateDirInCache("log").absolutePath
        ensureDir(TMP)
        ensureDir(LOG)
    }

    @Throws(IOException::class)
    fun getRtcLogPath(): String {
        // An absent file is created empty, and any IOException from createNewFile reaches the
        // caller.
        val rtcLogFile = File(LOG, "agora-rtc.log")
        if (!rtcLogFile.exists()) {
            rtcLogFile.createNewFile()
        }
        return rtcLogFile.absolutePath
    }

    @Throws(IOException::class)
    fun getRtmLogPath(): String {
        val rtmLogFile = File(LOG, "agora-rtm.log")
        if (!rtmLogFile.exists()) {
            rtmLogFile.createNewFile()
        }
        return rtmLogFile.absolutePath
    }

    private fun generateDirInCache(path: String): File {
        return File(CACHE, path)
    }

    private fun ensureDir(path: String) {
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }


}
