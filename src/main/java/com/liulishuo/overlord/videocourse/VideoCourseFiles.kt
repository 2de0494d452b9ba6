/*
 * Builds per-lesson paths from a lesson id and a file name derived from the download URL. The zip
 * goes under the download directory and its extracted contents under the resource directory, so
 * both paths for one pair end in the same lessonId/name. hasAudioFiles reports whether a directory
 * holds any .mp3 file.
 */
package com.liulishuo.overlord.videocourse

import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.util.FeedbackAudio
import java.io.File

object VideoCourseFiles {
    fun getZipPath(lessonId: String, downloadUrl: String): String {
        return AppConstants.DOWNLOAD_DIR + File.separator + lessonId + File.separator +
            FeedbackAudio.toFileName(downloadUrl) + ".zip"
    }

    fun getDirPath(lessonId: String, downloadUrl: String): String {
        return AppConstants.RESOURCE_DIR + File.separator + lessonId + File.separator + FeedbackAudio.toFileName(downloadUrl)
    }

    fun hasAudioFiles(lessonFilePath: String): Boolean {
        val dir = File(lessonFilePath)
        if (dir.exists() && dir.isDirectory) {
            val list = dir.list(Mp3Filter)
            val fileName = list.firstOrNull()
            if (!fileName.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }
}
