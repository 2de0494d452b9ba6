package com.liulishuo.thanossdk.utils

import java.io.File

/**
 * Small text files (the stored uid): a missing or unreadable file reads as null, and a failed
 * write is only logged.
 */
object FileIo {
    fun readText(file: File): String? = try {
        if (file.exists()) file.readText() else null
    } catch (e: Exception) {
        ThanosSelfLog.logError("FileIo") { e.message }
        null
    }

    fun writeText(file: File, text: String) {
        try {
            file.writeText(text)
        } catch (e: Exception) {
            ThanosSelfLog.logError("FileIo") { e.message }
        }
    }
}
