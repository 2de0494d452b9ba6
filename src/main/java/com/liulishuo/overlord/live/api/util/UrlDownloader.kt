/*
 * Turns a callback-based file download into a suspending call. download picks the local file from
 * LiveFiles, starts a FileDownloader task that writes there, and then suspends. The task's
 * listener is the only code that resumes the coroutine: with the path on blockComplete, or with an
 * exception on error or warn.
 */
package com.liulishuo.overlord.live.api.util

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object UrlDownloader {

    /**
     * The caller stays suspended until one of the listener's resuming callbacks fires. Each call
     * builds a new listener bound to its own continuation.
     */
    suspend fun download(downloadUrl: String): String = suspendCoroutine { emitter ->
        val absolutePath = LiveFiles.getDownloadFile(downloadUrl).absolutePath

        FileDownloader.getImpl()
            .create(downloadUrl)
            .setPath(absolutePath)
            .setListener(DownloadListener2(emitter, absolutePath))
            .start()
    }

    /**
     * Only blockComplete, error and warn resume the continuation, and the other callbacks do nothing.
     */
    private class DownloadListener2(
        private val continuation: Continuation<String>,
        private val absolutePath: String
    ) : FileDownloadListener() {
        // Resumes with the local path once the file has been written.
        override fun blockComplete(task: BaseDownloadTask) {
            continuation.resume(absolutePath)
        }

        override fun error(task: BaseDownloadTask, e: Throwable) {
            // The download failure is rethrown to whoever awaited download.
            continuation.resumeWithException(e)
        }

        override fun completed(task: BaseDownloadTask) {
        }

        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        }

        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        }

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        }

        override fun warn(task: BaseDownloadTask) {
            // A warn means the same task is already running, so this call ends with an exception
            // instead of waiting.
            continuation.resumeWithException(IllegalStateException("Download already running: " + task.url))
        }
    }
}
