/*
 * Wraps one download task together with whether its file is a zip, where to extract it and
 * callbacks around extraction. unzip runs on a worker thread once the file exists. It checks the
 * setup, extracts the file, then deletes the downloaded file. scaleProgress caps zip progress at
 * 0.8 of the raw value.
 */
package com.liulishuo.engzo.bell.business.common

import androidx.annotation.WorkerThread
import com.liulishuo.engzo.bell.business.logging.PrepareBellCourseTag
import com.liulishuo.lingodarwin.center.helper.ZipUtils
import com.liulishuo.okdownload.DownloadTask

class ZipDownloadItem(
    /**
     * 下载 task
     */
    val task: DownloadTask,
    /**
     * 标识是否是 zip 压缩包
     */
    val isZip: Boolean = false,
    /**
     * 当 [isZip] 为 true 时，zip 压缩包会解压到该目录下
     */
    private val unzipOutputDir: String = "",
    /**
     * 压缩包解压缩前后的回调
     */
    private val callback: UnzipCallback? = null
) {

    companion object

    @WorkerThread
    fun unzip() {
        if (!isZip) {
            throw IllegalStateException("This task: $task isn't a zip task.")
        }
        val file = task.file ?: throw IllegalStateException(
            "This task $task doesn't have file."
        )
        if (unzipOutputDir.isEmpty())
            throw IllegalArgumentException("must provide unzip dir for zip task: $task")

        try {
            callback?.onUnzipStart()
            if (ZipUtils.unzipFolder(file.absolutePath, unzipOutputDir)) {
                callback?.onUnzipEnd()
            } else {
                throw IllegalStateException("unzip failed")
            }
        } finally {
            // Deletion sits in finally, so the zip is removed whether extraction succeeded,
            // returned false or threw. onUnzipEnd runs only on success.
            PrepareBellCourseTag.d("delete $file : ${file.delete()}")
        }
    }

    /**
     * A value of -1 becomes 0. A zip at 0.5 reports 0.4, and a non-zip at 0.5 stays 0.5.
     */
    fun scaleProgress(progress: Float): Float {
        return if (progress == -1f) {
            0f
        } else if (isZip) {
            progress * 0.8f
        } else {
            progress
        }
    }
}
