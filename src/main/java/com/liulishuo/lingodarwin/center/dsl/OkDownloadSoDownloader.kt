/*
 * Downloads a list of native library items as one okdownload queue, sends combined byte progress
 * to a SoDownloadListener and sends success or failure to the caller's Callback through
 * CompletionCallback. The first call to download stores the item list and its total size. A later
 * call with a smaller list counts the items that were left out as already downloaded, so progress
 * goes on from what the first attempt reached. Each task carries its expected size in its tag, and
 * ProgressReporter keeps a byte count for each task id.
 */
package com.liulishuo.lingodarwin.center.dsl

import com.liulishuo.dynamicsoloader.SoDownloader
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class OkDownloadSoDownloader(private val downloadListener: SoDownloadListener) : SoDownloader {

    private var downloadTask: DownloadContext? = null
    private var progressReporter: ProgressReporter? = null
    /**
     * Item list from the first download call; later calls compare against it to find which bytes
     * are already done.
     */
    private var downloadItems: CopyOnWriteArrayList<SoDownloader.DownloadItem>? = null
    /**
     * Sum of item sizes from the first call; it stays -1 until download has run.
     */
    private var totalBytes: Long = -1

    override fun download(downloadItemList: List<SoDownloader.DownloadItem>, callback: SoDownloader.Callback) {
        val completedBytes: Long
        if (downloadItems == null) {
            downloadItems = CopyOnWriteArrayList(downloadItemList)
            totalBytes = downloadItemList.map { it.size }.sum()
            completedBytes = 0
        } else {
            // Items of the first attempt that are not requested again count as already downloaded
            val prevList = downloadItems ?: kotlin.collections.emptyList<SoDownloader.DownloadItem>()
            // Items are matched by md5. For example, a first call with A(10), B(20) and C(30) and
            // a retry with B and C gives unCompletedList [B, C], so completedBytes is 10.
            val unCompletedList = prevList.filter { it.md5 in downloadItemList.map { it.md5 } }
            completedBytes = (prevList - unCompletedList).map { it.size }.sum()
        }

        AppLogger.debug("SoDownloaderOkImpl", "completedBytes:${completedBytes}")

        val taskBuilder = DownloadContext.QueueSet()
                .setMinIntervalMillisCallbackProcess(300)
                .setAutoCallbackToUIThread(false)
                .commit()
                .apply {
                    downloadItemList.forEach {
                        val downloadTask = DownloadTask.Builder(it.url, File(it.filePath))
                                .build()
                        // The expected size is read back as a Long in fetchProgress to compute
                        // each task's percent.
                        downloadTask.tag = it.size
                        bindSetTask(downloadTask)
                    }
                }

        downloadTask = taskBuilder
                .setListener(CompletionCallback(callback))
                .build()
        // Files already at the target paths are deleted before the queue starts.
        deleteOldFiles(downloadItemList)

        progressReporter = ProgressReporter(totalBytes, completedBytes, downloadListener)
        downloadTask?.start(progressReporter, false)
    }

    private fun deleteOldFiles(list: List<SoDownloader.DownloadItem>) {
        list.forEach {
            it.filePath?.let { path ->
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    override fun cancel() {
        downloadTask?.stop()
    }

    private inner class ProgressReporter(
            private val totalBytes: Long,
            private val completedBytes: Long,
            private val listener: SoDownloadListener
    ) : DownloadListener2() {
        /**
         * Bytes received so far for each task id; the sum of its values plus completedBytes is the
         * overall progress.
         */
        private val bytesByTask = ConcurrentHashMap<Int, Long>()
        /**
         * Makes listener.started fire once for the whole queue rather than once per task.
         */
        private val hasStarted = AtomicBoolean(false)

        // Completion is reported through CompletionCallback
        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
        }

        override fun taskStart(task: DownloadTask) {
            AppLogger.debug("SoDownloaderOkImpl", "Download started, task id:${task.id}")
            if (!hasStarted.get()) {
                hasStarted.set(true)
                listener.started()
            }
            bytesByTask[task.id] = 0
        }

        override fun downloadFromBreakpoint(
                task: DownloadTask,
                info: BreakpointInfo
        ) {
            AppLogger.debug("SoDownloaderOkImpl", "downloadFromBreakpoint, task id:${task.id}, percent:${info.totalOffset.toFloat() / info.totalLength}")
            // A resumed task counts from the offset already on disk instead of from zero.
            bytesByTask[task.id] = info.totalOffset
        }

        override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
            // Relies on taskStart or downloadFromBreakpoint having added an entry for this id;
            // without one, the !! throws.
            val prevBytes = bytesByTask[task.id]!!
            bytesByTask[task.id] = prevBytes + increaseBytes
            val downloadPercent = (prevBytes + increaseBytes).toFloat() / task.tag as Long
            AppLogger.debug("SoDownloaderOkImpl", "Download url:${task.url}, task id:${task.id}, progress:$downloadPercent")

            // With totalBytes 60, completedBytes 10 and two tasks at 5 and 15 bytes, the listener
            // gets progress(30, 60).
            listener.progress(bytesByTask.values.sum() + completedBytes, totalBytes)
        }
    }
}
