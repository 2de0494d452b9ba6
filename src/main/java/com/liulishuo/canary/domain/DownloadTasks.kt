/*
 * Turns WorkManager's record of APK download work into a DownloadState the caller can act on, and
 * enqueues or cancels that work. obtainTask normalises the URL, finds work tagged DOWNLOAD_TAG
 * whose TARGET_URL tag contains it, and wraps a UrlDownloadTask so that start and cancel reach the
 * shared enqueue and cancel helpers. Every download uses the one unique work name GRAY_WORK with
 * REPLACE, so starting any download replaces whichever one is pending.
 */
package com.liulishuo.canary.domain

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.liulishuo.canary.CanaryDownloader
import java.io.File
import java.util.concurrent.TimeUnit

class DownloadTasks(
        private val context: Context,
        private val downloadProvider: CanaryDownloader,
        private val workManager: WorkManager
) {
    /**
     * Yields EmptyState when no download work exists, IdleState when work exists but none targets
     * this URL, and otherwise a state chosen from the matched work's status. For example, a FAILED
     * match yields RestartableState, whose restart enqueues the same URL and file name again.
     */
    fun obtainTask(inputUrl: String, fileName: String): DownloadState {
        val url = inputUrl.convertHttps()
        val task = UrlDownloadTask(url, fileName)
        val workInfoPair = findWorkInfo(workManager, url)
        return workInfoPair?.let {
            val (workInfo, hasTargetWork) = it
            if (!hasTargetWork) object : DownloadState.IdleState(task) {}
            else {
                when (workInfo.state) {
                    WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> object : DownloadState.RestartableState(task) {
                        /**
                         * [WorkInfo.State#FAILED] or [WorkInfo.State#CANCELLED] are terminal states,
                         * and no work on this chain will be run, restart the downloading task.
                         */
                        override fun restart() {
                            enqueueDownload(workManager, url, fileName)
                        }
                    }
                    // The file path is the one DownloadWorker put in its success output.
                    // Overriding start with a no-op keeps a finished download from being enqueued
                    // again.
                    WorkInfo.State.SUCCEEDED -> object : DownloadState.CompletedState(File(workInfo.outputData.getString("OUTPUT_KEY_FILE")
                            ?: ""), task) {
                        override fun start() {
                            // do nothing
                        }
                    }
                    // start is a no-op here, so a running download is not replaced by a fresh one.
                    WorkInfo.State.RUNNING -> object : DownloadState.DownloadingState(workInfo.progress.getInt("PROGRESS", 0), task) {
                        override fun start() {
                            // do nothing
                        }
                    }
                    // Waiting work keeps the default start, which enqueues with REPLACE and so
                    // swaps in a new request.
                    WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED -> object : DownloadState.StoppedState(task) {}
                }
            }
        } ?: object : DownloadState.EmptyState(task) {
            override fun cancel() {
            }
        }
    }

    private fun cancelGrayWork(manager: WorkManager) {
        // The unique name is shared by all downloads, so this cancels whichever download is
        // current, not just this URL's.
        manager.cancelUniqueWork("GRAY_WORK")
    }
    private fun findWorkInfo(
            manager: WorkManager,
            targetUrl: String
    ): Pair<WorkInfo, Boolean>? {
        // get() blocks the calling thread until WorkManager answers the tag query.
        val futureList = manager.getWorkInfosByTag("DOWNLOAD_TAG").get()
        return if (futureList.isEmpty()) null else {
            // Picks an unfinished match first, then a succeeded match, then any match. If nothing
            // matches, the first listed work is returned with false, which obtainTask turns into
            // IdleState.
            val matching = futureList.filter { hasTargetUrl(it.tags, targetUrl) }
            val workInfo = matching.firstOrNull { !it.state.isFinished }
                    ?: matching.firstOrNull { it.state == WorkInfo.State.SUCCEEDED }
                    ?: matching.firstOrNull() ?: futureList[0]
            val tags = workInfo.tags
            workInfo to hasTargetUrl(tags, targetUrl)
        }
    }

    private fun hasTargetUrl(tags: Set<String>, targetUrl: String): Boolean {
        // This matches by substring containment on tags built as TARGET_URL followed by the URL.
        return tags.any { it.startsWith("TARGET_URL") && it.contains(targetUrl) }
    }

    private fun enqueueDownload(
            manager: WorkManager,
            url: String,
            fileName: String
    ): Operation {
        // Failed attempts back off linearly from 10 seconds. keepResultsForAtLeast keeps finished
        // work queryable for the configured time, so findWorkInfo can still see SUCCEEDED work and
        // its output path.
        return manager.enqueueUniqueWork(
                "GRAY_WORK",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<DownloadWorker>().addTag("DOWNLOAD_TAG").addTag(
                        "TARGET_URL$url")
                        .setInputData(dataOf(
                                "INPUT_KEY_URL" to url,
                                "INPUT_KEY_FILENAME" to fileName))
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10_000, TimeUnit.MILLISECONDS)
                        .keepResultsForAtLeast(downloadProvider.getConfig().keepMaxCalDuration,
                                               downloadProvider.getConfig().keepMaxCalDurationUnit)
                        .build())
    }

    interface DownloadTask {
        fun start()
        fun cancel()
    }

    /**
     * Every state forwards start and cancel to its wrapped task unless an anonymous subclass in
     * obtainTask overrides them.
     */
    sealed class DownloadState(private val downloadTask: DownloadTask) : DownloadTask {
        override fun start() = downloadTask.start()
        override fun cancel() = downloadTask.cancel()

        abstract class StoppedState(downloadTask: DownloadTask) : DownloadState(downloadTask)

        abstract class CompletedState(
                val file: File,
                downloadTask: DownloadTask
        ) : DownloadState(downloadTask)

        abstract class IdleState(downloadTask: DownloadTask) : DownloadState(downloadTask)
        abstract class RestartableState(downloadTask: DownloadTask) : DownloadState(downloadTask) {
            abstract fun restart()
        }

        abstract class DownloadingState(
                private val progress: Int,
                downloadTask: DownloadTask
        ) : DownloadState(downloadTask)

        abstract class EmptyState(downloadTask: DownloadTask) : DownloadState(downloadTask)
    }

    /**
     * An inner class, so that it can reach workManager and the enclosing private enqueue and
     * cancel helpers.
     */
    private inner class UrlDownloadTask(
            private val url: String,
            private val fileName: String
    ) : DownloadTask {
        override fun start() {
            enqueueDownload(workManager, url, fileName)
        }

        override fun cancel() {
            cancelGrayWork(workManager)
        }
    }
}
