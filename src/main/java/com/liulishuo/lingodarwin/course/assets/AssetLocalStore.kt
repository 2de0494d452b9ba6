/*
 * Maps remote asset URLs to files in the lesson directory and asks okdownload whether a URL's file
 * is complete. The file name is the encoded URL string, and clearLessonDir removes the whole
 * directory.
 */
package com.liulishuo.lingodarwin.course.assets

import android.content.Context
import com.liulishuo.brick.util.FileUtil
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.util.FileNameEncoder
import com.liulishuo.okdownload.StatusUtil
import java.io.File
import java.net.URL

class AssetLocalStore(context: Context) {
    private val lessonDir: String = AppConstants.LESSON

    val baseDir: String
        get() = lessonDir

    fun getLocalFilePath(remoteURL: URL): String {
        val fileName = getFileNameForUrl(remoteURL)
        val localPath = baseDir + File.separator + fileName

        AssetLogger.info("getLocalFileURL: remoteUrl: $remoteURL localPath $localPath")
        return localPath
    }

    fun getFileNameForUrl(remoteURL: URL): String {
        return FileNameEncoder.encode(remoteURL.toString())
    }

    fun isLocalFileAvailable(remoteURL: URL): Boolean {
        // Reads the directory and the file name through AssetManager2's store. Since baseDir is a
        // constant and the name depends only on the URL, the result matches what this instance
        // would give.
        val available = StatusUtil.isCompleted(remoteURL.toString(),
                AssetManager2.getInstance().assetLocalStorage.baseDir,
                AssetManager2.getInstance().assetLocalStorage.getFileNameForUrl(remoteURL))

        AssetLogger.info("getLocalFileAvailable: $remoteURL available: $available")

        return available
    }

    fun clearLessonDir() {
        FileUtil.deleteFile(lessonDir)
    }
}
