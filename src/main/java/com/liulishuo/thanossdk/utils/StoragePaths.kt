/*
 * Creates and caches directories under the app's files dir: a per-process folder inside "thanos",
 * "crash_proto" and "custom_crash_dump". Each getter caches the absolute path only when the
 * directory already exists or mkdirs succeeds. A failed creation therefore returns null and is
 * retried on the next call. writeCrashFile and getCrashProtoPath read the cached crash path, so
 * getCrashProtoDir must have succeeded first. Errors are logged through ThanosSelfLog rather than
 * thrown.
 */
package com.liulishuo.thanossdk.utils

import android.content.Context
import java.io.File
import java.util.UUID

object StoragePaths {
    private var thanosDir: String? = null
    private var thanosRoot: File? = null
    private var crashProtoPath: String? = null
    private var customCrashDumpPath: String? = null

    /**
     * The subfolder is named by resolveProcessName, e.g. files/thanos/main for the main process.
     */
    fun getThanosDir(context: Context): String? {
        if (thanosDir != null) return thanosDir
        return try {
            thanosRoot = getThanosRoot(context)
            val processFile = File(thanosRoot, PermissionChecker.resolveProcessName(context))
            if (!processFile.exists()) {
                if (processFile.mkdirs()) {
                    thanosDir = processFile.absolutePath
                }
            } else {
                thanosDir = processFile.absolutePath
            }
            thanosDir
        } catch (e: Exception) {
            ThanosSelfLog.logError("FileUtils") { e.message }
            null
        }
    }

    private fun getThanosRoot(context: Context): File {
        return File(context.filesDir, "thanos")
    }

    fun getThanosInfoFile(context: Context): File {
        return File(context.filesDir, "thanos-info.tmp")
    }

    /**
     * Null when the file is missing or reading fails.
     */
    fun readFileBytes(path: String): ByteArray? {
        val file = File(path)
        if (file.exists()) {
            try {
                return file.readBytes()
            } catch (e: Exception) {
                ThanosSelfLog.logError("FileUtils") { e.message }
            }
        }
        return null
    }

    fun writeCrashFile(data: ByteArray?) {
        try {
            // A random UUID plus the microsecond time keeps names unique per crash. When data is
            // null, a new file is created empty.
            val fileName = "$crashProtoPath${File.separator}${UUID.randomUUID()}${ThanosConfig.getMicroSecondTime()}.thanosCrash"
            val file = File(fileName)
            ThanosSelfLog.logVerbose("FileUtils") { "filePath= ${file.absolutePath}" }

            if (!file.exists()) {
                if (file.createNewFile() && data != null) {
                    file.writeBytes(data)
                }
            } else {
                data?.let { file.writeBytes(it) }
            }
        } catch (e: Exception) {
            ThanosSelfLog.logError("FileUtils") { e.message }
        }
    }

    fun getCrashProtoDir(context: Context): String? {
        if (crashProtoPath != null) return crashProtoPath
        return try {
            val dir = File(context.filesDir, "crash_proto")
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    crashProtoPath = dir.absolutePath
                }
            } else {
                crashProtoPath = dir.absolutePath
            }
            crashProtoPath
        } catch (e: Exception) {
            ThanosSelfLog.logError("FileUtils") { e.message }
            null
        }
    }

    /**
     * Null until getCrashProtoDir has succeeded once.
     */
    fun getCrashProtoPath(): String? {
        return crashProtoPath
    }

    fun getCustomCrashDumpDir(context: Context): String? {
        if (customCrashDumpPath != null) return customCrashDumpPath
        return try {
            val dir = File(context.filesDir, "custom_crash_dump")
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    customCrashDumpPath = dir.absolutePath
                }
            } else {
                customCrashDumpPath = dir.absolutePath
            }
            customCrashDumpPath
        } catch (e: Exception) {
            ThanosSelfLog.logError("FileUtils") { e.message }
            null
        }
    }
}
