/*
 * Checks whether a lesson directory holds its needed files, and builds the download and resource
 * paths for lessons and user videos. The lesson zip path and the resource directory path share the
 * same hashed name from Md5FileNameGenerator, so one download URL maps to matching locations under
 * DOWNLOAD_DIR and RESOURCE_DIR.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import com.liulishuo.lingodarwin.center.constant.AppConstants
import java.io.File
import java.io.FilenameFilter

object LessonFileHelper {

    /**
     * These suffix filters are case-sensitive and ignore the directory argument.
     */
    private object PbFileFilter : FilenameFilter {
        override fun accept(dir: File?, name: String): Boolean {
            return name.endsWith(".pb")
        }
    }

    private object Mp4FileFilter : FilenameFilter {
        override fun accept(dir: File?, name: String): Boolean {
            return name.endsWith(".mp4")
        }
    }

    private object Mp3FileFilter : FilenameFilter {
        override fun accept(dir: File?, name: String): Boolean {
            return name.endsWith(".mp3")
        }
    }

    /**
     * True only when the path is an existing directory with at least one .pb, one .mp4 and one
     * .mp3 entry; a null listing from File.list counts as missing.
     */
    fun hasLessonFiles(lessonFilePath: String): Boolean {
        val dir = File(lessonFilePath)
        if (!dir.exists() || !dir.isDirectory) {
            return false
        }

        val pbFile = dir.list(PbFileFilter)?.firstOrNull()
        val mp4File = dir.list(Mp4FileFilter)?.firstOrNull()
        val mp3File = dir.list(Mp3FileFilter)?.firstOrNull()

        return !pbFile.isNullOrEmpty()
                && !mp4File.isNullOrEmpty()
                && !mp3File.isNullOrEmpty()
    }

    fun getLessonZipPath(lessonId: String, downloadUrl: String): String {
        return "${AppConstants.DOWNLOAD_DIR}${File.separator}$lessonId${File.separator}${Md5FileNameGenerator.md5FileName(
            downloadUrl
        )}.zip"
    }

    /**
     * All user videos go into one shared dubbing_download folder, named by user lesson id.
     */
    fun getUserLessonVideoPath(userLessonId: String): String {
        return "${AppConstants.DOWNLOAD_DIR}${File.separator}dubbing_download${File.separator}${getUserLessonVideoName(
            userLessonId
        )}"
    }

    fun getUserLessonVideoName(userLessonId: String): String {
        return "$userLessonId.mp4"
    }

    fun getLessonDirPath(lessonId: String, downloadUrl: String): String {
        return "${AppConstants.RESOURCE_DIR}${File.separator}$lessonId${File.separator}${Md5FileNameGenerator.md5FileName(
            downloadUrl
        )}"
    }
}
