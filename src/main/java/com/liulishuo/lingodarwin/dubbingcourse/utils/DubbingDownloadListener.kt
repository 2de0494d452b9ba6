/*
 * Base FileDownloader listener for the dubbing module: it logs the task URL on block completion,
 * completion, pause, error and warning, and ignores pending and progress. It is open so that
 * listeners such as DubbingVideoSaver's can override single callbacks and keep the logging of the
 * rest.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger

open class DubbingDownloadListener : FileDownloadListener() {
    private val TAG = "DownloadListener"

    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

    override fun blockComplete(task: BaseDownloadTask) {
        DubbingLogger.info(TAG, "blockComplete url: " + task.url)
    }

    override fun completed(task: BaseDownloadTask) {
        DubbingLogger.info(TAG, "completed url: " + task.url)
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        DubbingLogger.info(TAG, "paused url: " + task.url)
    }

    /**
     * Only the URL is logged here; the throwable itself is not recorded.
     */
    override fun error(task: BaseDownloadTask, e: Throwable) {
        DubbingLogger.info(TAG, "error url: " + task.url)
    }

    override fun warn(task: BaseDownloadTask) {
        DubbingLogger.info(TAG, "warn url: " + task.url)
    }
}
