/*
 * Saves a dubbing video into a public Movies subfolder. downloadVideo first checks the model's
 * download flag and the storage write permission. startDownload then picks a source: an http(s)
 * URL is fetched into the lesson cache path, or reused if already cached, while any other
 * non-empty value is treated as a local file path. Either way, showDownloadSuccess copies the file
 * into saveDirectory, asks the media scanner to index it, and shows a success or failure toast
 * depending on whether the copy exists. SaveVideoDownloadListener brings the asynchronous download
 * back into that same step.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.dubbingcourse.DubbingCourseResource
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingDownloadModel
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object DubbingVideoSaver {

    /**
     * Computed once, when the object is first used: the shared Movies directory plus "/liulishuo".
     * Every copied file lands here under its lesson file name.
     */
    private val saveDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            .toString() + "/liulishuo"

    fun downloadVideo(
        downloadModel: DubbingDownloadModel,
        context: Activity
    ) {
        if (downloadModel.downloadEnable) {
            // If the permission is missing, the request is shown and nothing downloads; the user
            // must trigger downloadVideo again after granting it.
            if (checkStoragePermission(context)) {
                startDownload(downloadModel, context)
            }
        } else {
            ToastUtil.showResText(context, DubbingCourseResource.string.dubbing_download_download_disable)
        }
    }

    private fun checkStoragePermission(activity: Activity): Boolean {
        // The check uses the application context, but the request needs the Activity to show its
        // dialog. Request code 1 is what the Activity's permission result handler receives.
        val hasPermission = EasyPermissions.hasPermissions(AppContext.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return if (hasPermission) {
            true
        } else {
            EasyPermissions.requestPermissions(
                activity,
                activity.getString(DubbingCourseResource.string.dubbing_download_permission_request),
                1,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            false
        }
    }

    private fun startDownload(
        model: DubbingDownloadModel,
        activity: Activity
    ) {
        // "http" also matches "https". An empty URL falls through both branches and does nothing,
        // with no toast.
        if (model.downloadUrl.startsWith("http")) {
            ToastUtil.showResText(activity, DubbingCourseResource.string.dubbing_download_downloading)
            fetchAndSave(activity, model)
        } else if (model.downloadUrl.isNotEmpty()) {
            ToastUtil.showResText(activity, DubbingCourseResource.string.dubbing_download_downloading)
            showDownloadSuccess(
                activity,
                model.downloadUrl,
                LessonFileHelper.getUserLessonVideoName(model.userLessonId)
            )
        }
    }

    private fun fetchAndSave(
        activity: Activity,
        model: DubbingDownloadModel
    ) {
        val url = model.downloadUrl
        val userLessonId = model.userLessonId
        val path = LessonFileHelper.getUserLessonVideoPath(userLessonId)
        val fileName = LessonFileHelper.getUserLessonVideoName(userLessonId)

        // A video already at the cache path is reused, so repeated saves skip the network.
        if (File(path).exists() && File(path).isFile) {
            showDownloadSuccess(activity, path, fileName)
        } else {
            val fileDownloader = FileDownloader.getImpl()
            fileDownloader.create(url)
                    .setPath(path).setListener(SaveVideoDownloadListener(activity, path, fileName)).start()
        }
    }

    private fun showDownloadSuccess(
        activity: Activity,
        path: String,
        fileName: String
    ) {
        val file = File(path)
        // A missing source file produces no toast at all.
        if (file.exists() && file.isFile) {
            copyToMovies(activity, path, fileName)
            // Success is judged by the destination file. A copy skipped because the file already
            // exists still counts as saved, and a failed copy, which copyFile deletes, shows the
            // failure toast.
            if (!File("$saveDirectory/$fileName").exists()) {
                ToastUtil.showResText(activity, DubbingCourseResource.string.dubbing_download_failed)
                return
            }
            ToastUtil.showText(activity, String.format(
                activity.getString(DubbingCourseResource.string.dubbing_download_succeed),
                saveDirectory
            ))
        }
    }

    private fun copyToMovies(context: Context, path: String, fileName: String) {
        if (TextUtils.isEmpty(path)) {
            return
        }

        val from = File(path)
        if (!from.exists()) {
            return
        }

        createDirIfNotExist()

        val to = File("$saveDirectory/$fileName")
        // An existing destination is never overwritten; it is kept as is.
        if (!to.exists()) {
            copyFile(from, to)
            if (to.exists()) {
                // Scanning makes the new file visible to gallery apps. It runs only when the copy
                // actually produced a file.
                MediaScannerConnection.scanFile(context, arrayOf(to.path), null, null)
            }
        }
    }

    private fun createDirIfNotExist() {
        val saveDir = File(saveDirectory)
        if (!saveDir.exists()) {
            try {
                // The false result of mkdirs is not checked; a missing directory shows up later as
                // a copy failure.
                saveDir.mkdirs()
            } catch (e: Exception) {
                DubbingLogger.debug("DubbingSaveVideoUtil", "error createDirIfNotExist: $e")
            }
        }
    }

    private fun copyFile(from: File, to: File) {
        // Opening the output stream on the source itself would truncate it, so copying a file onto
        // itself returns early.
        if (from.absolutePath == to.absolutePath) {
            return
        }
        var fi: FileInputStream? = null
        var fo: FileOutputStream? = null
        try {
            fi = FileInputStream(from)
            fo = FileOutputStream(to)
            var count = -1
            val buffer = ByteArray(1024)
            // read returns -1 at end of file, which ends the loop. Each pass writes only the count
            // bytes actually read.
            while (fi.read(buffer).also({ count = it }) >= 0) {
                fo.write(buffer, 0, count)
            }
            fi.close()
            fo.close()
        } catch (e: IOException) {
            DubbingLogger.debug("DubbingSaveVideoUtil", "error copyFile: $e")
            // Deleting the partial file keeps a truncated video out of the Movies folder and makes
            // showDownloadSuccess report failure.
            to.delete()
        } finally {
            try {
                fi?.close()
            } catch (e: IOException) {
            }
            try {
                fo?.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Listener for fetchAndSave downloads. It needs the Activity for toasts, and the target path
     * and name for the copy step.
     */
    class SaveVideoDownloadListener(
        private val context: Activity,
        private val path: String,
        private val fileName: String
    ) : DubbingDownloadListener() {
        override fun completed(task: BaseDownloadTask) {
            showDownloadSuccess(context, path, fileName)
        }

        /**
         * super logs the URL, then the failure toast is shown.
         */
        override fun error(task: BaseDownloadTask, e: Throwable) {
            super.error(task, e)
            DubbingLogger.debug("DubbingSaveVideoUtil", "error download: $e")
            ToastUtil.showResText(context, DubbingCourseResource.string.dubbing_download_failed)
        }

        /**
         * These empty overrides silence the base class's block-complete log and the progress
         * callback.
         */
        override fun blockComplete(task: BaseDownloadTask) {}

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
    }
}
