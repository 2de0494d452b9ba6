// Stand-in for the Thanos SDK's native log store (com.liulishuo.thanossdk.thanosnative, a native library not in the tree).
package com.liulishuo.thanossdk.thanosnative

import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Keeps the encoded messages in files under the directory given at init: each message is written
 * as a 4-byte length and its bytes to the open file; fetching closes that file and hands out every
 * closed file for upload.
 */
object ThanosNative {
    private const val SUFFIX = ".thanos"
    private var dir: File? = null
    private var maxFileSize = 0
    private var current: File? = null

    /** Returns 0 on success. */
    @Synchronized
    fun thanosInit(dirPath: String, size: Int, level: Int): Int {
        val d = File(dirPath)
        if (!d.isDirectory && !d.mkdirs()) return -1
        dir = d
        maxFileSize = size
        return 0
    }

    @Synchronized
    fun writeMessageData(data: ByteArray, size: Int) {
        val d = dir ?: return
        val file = current ?: File(d, "${System.nanoTime()}$SUFFIX.open").also { current = it }
        DataOutputStream(FileOutputStream(file, true)).use {
            it.writeInt(size)
            it.write(data, 0, size)
        }
        if (maxFileSize > 0 && file.length() >= maxFileSize) closeCurrent()
    }

    /** Closes the open file and returns the paths of all files ready for upload. */
    @Synchronized
    fun fetchLogFile(): Array<String>? {
        closeCurrent()
        val d = dir ?: return null
        return d.listFiles { f -> f.name.endsWith(SUFFIX) }?.map { it.absolutePath }?.sorted()?.toTypedArray()
    }

    @Synchronized
    fun deleteLogFile(path: String) {
        File(path).delete()
    }

    @Synchronized
    fun deleteAllLogFile() {
        current = null
        dir?.listFiles { f -> f.name.contains(SUFFIX) }?.forEach { it.delete() }
    }

    @Synchronized
    fun destroy() {
        closeCurrent()
        dir = null
    }

    fun simulateGoodFetchLogFile() {}

    fun simulateBadFetchLogFile() {}

    private fun closeCurrent() {
        val file = current ?: return
        current = null
        file.renameTo(File(file.parentFile, file.name.removeSuffix(".open")))
    }
}
