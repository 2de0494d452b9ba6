/*
 * Prepares Bell course assets: it counts how many audio, video and subtitle files of a set of
 * assets are already complete on disk, empties a directory whose matching file count is off, and
 * runs a batch of download tasks through an okdownload DownloadContext. Progress events from each
 * task are scaled by that task's queue entry, folded into one total by a ProgressCalculator and
 * posted to the main thread. When a task ends, it either reports full progress, unzips the archive
 * first, or stops the whole context with onError. The cancelled flag, set by cancel, silences
 * later download events, and cancel disposes the main-thread posts kept in the
 * CompositeDisposable.
 */
package com.liulishuo.engzo.bell.business.common

import android.net.Uri
import com.liulishuo.engzo.bell.business.logging.PrepareBellCourseTag
import com.liulishuo.engzo.bell.proto.bell_course.PBAsset
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio
import com.liulishuo.engzo.bell.proto.bell_course.PBVideo
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 负责资源下载的 downloader,负责
 * 1. 检查一组资源下载情况
 * 2. 清理任务的文件夹
 * 3. 开始下载任务
 */
class AssetDownloader {

    /**
     * Lazy so that cancel disposes only when some callback has been posted; it holds every
     * subscription made by postToMainThread.
     */
    private val disposables = lazy { CompositeDisposable() }

    /**
     * Set by startDownload and cleared by stopDownload; TaskCallback.queueEnd treats null as a
     * stopped queue and skips onComplete.
     */
    var downloadContext: DownloadContext? = null
        private set

    /**
     * Once set it is never reset, so handleTaskEnd, onTaskProgress, onTaskCompleted and queueEnd
     * all return early for events that arrive after cancel.
     */
    val cancelled = AtomicBoolean(false)

    fun checkAssetState(asset: PBAsset): Single<AssetState> {
        return checkAssetsState(listOf(asset))
    }

    /**
     * 判断一组素材是否已经下载过了
     */
    fun checkAssetsState(assets: List<PBAsset>): Single<AssetState> {
        // AssetStateCalculator runs only when subscribed, and its disk checks run on whatever
        // scheduler the caller subscribes on.
        return Single.fromCallable(AssetStateCalculator(assets))
    }

    /**
     * 检查 [dirFile] 中符合 [fileFilter] 的文件是否有 [count] 个,
     * 否则删掉文件夹中所有文件
     */
    fun clearDirectory(
        dirFile: File,
        fileFilter: ((String) -> Boolean),
        count: Int
    ): Single<Boolean> {
        // Emits true when the directory was emptied or does not exist, and false when exactly
        // count names pass fileFilter; it errors if the path is an existing file that is not a
        // directory.
        return Single.fromCallable(DirectoryCleaner(dirFile, count, fileFilter))
    }

    fun getDownloadDir(): String {
        return AudioPathResolver.assetDir.value
    }

    fun isDownloaded(url: String, fileName: String): Boolean {
        // Asks okdownload whether a task for this url and file name under the asset directory has
        // completed.
        return StatusUtil.isCompleted(url, getDownloadDir(), fileName)
    }

    fun getFileNameFromUrl(assetUrl: String): String? {
        return Uri.parse(assetUrl).lastPathSegment
    }

    /**
     * 开始下载多个素材
     */
    fun startDownload(builder: DownloadTaskQueue, callback: DownloadCallback) {
        val tasks = builder.tasks.map { it.task }
        // An empty queue is reported to the callback as an error, not as completion.
        if (tasks.isEmpty()) {
            postToMainThread {
                PrepareBellCourseTag.instance.error("no tasks need to download")
                callback.onError()
            }
            return
        }
        val progressCalculator = lazy {
            // Lazy so the calculator is built only on first use from a callback. It takes the
            // count of the tasks bound to the context below.
            ProgressCalculator(tasks.size)
        }

        // commit turns the QueueSet into a builder; every task is bound to it, and TaskCallback
        // receives each task end and the queue end.
        val builder1 = DownloadContext.QueueSet()
            .commit()
            .apply {
                tasks.forEach { bindSetTask(it) }
                setListener(TaskCallback(tasks, builder, progressCalculator, callback))
            }
        downloadContext = builder1.build()
        // The listener only forwards progress; the second argument true runs the tasks one after
        // another.
        downloadContext?.start(object : DownloadListenerAdapter() {
            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                onTaskProgress(
                    task,
                    currentOffset,
                    totalLength,
                    builder,
                    progressCalculator.value,
                    callback
                )
            }
        }, true)
    }

    /**
     * 中断下载
     */
    fun stopDownload(callback: DownloadCallback) {
        // Clearing downloadContext right after stop makes queueEnd skip onComplete, so this queue
        // reports only onError.
        downloadContext?.stop()
        downloadContext = null
        postToMainThread {
            callback.onError()
        }
    }

    private fun notifyProgress(
        progress: Float,
        taskId: Int,
        progressCalculator: ProgressCalculator,
        callback: DownloadCallback
    ) {
        // addSample takes this task's latest value and returns the overall progress that is
        // posted.
        val totalProgress = progressCalculator.addSample(taskId, progress)
        postToMainThread {
            callback.onProgress(totalProgress)
        }
    }

    /**
     * Returns the error to remember for the queue: the exception if there is one, otherwise a
     * failure from unzipping, and null in every other case. When cancelled it returns null at
     * once. An exception stops the whole context, COMPLETED goes to onTaskCompleted, FILE_BUSY and
     * SAME_TASK_BUSY count as full progress, and other causes are only logged.
     */
    fun handleTaskEnd(
        task: DownloadTask,
        cause: EndCause,
        e: Exception?,
        builder: DownloadTaskQueue,
        progressCalculator: ProgressCalculator,
        callback: DownloadCallback
    ): Throwable? {
        if (cancelled.get()) {
            return null
        }
        var throwable: Throwable? = null

        if (e != null) {
            // 出现异常，终止下载，上报异常
            stopDownload(callback)
        } else if (cause == EndCause.COMPLETED) {
            // 正常下载完毕，继续处理
            throwable = onTaskCompleted(task, builder, progressCalculator, callback)
        } else if (cause == EndCause.FILE_BUSY || cause == EndCause.SAME_TASK_BUSY) {
            // 文件或同一任务正被占用，直接按完成进度处理
            notifyProgress(1F, task.id, progressCalculator, callback)
        }

        // Done after the branches; when e is set, onTaskCompleted never ran, so the exception is
        // the only candidate.
        if (e != null) {
            throwable = e
        }

        if (throwable != null) {
            PrepareBellCourseTag.instance.logThrowable(
                throwable,
                "download task: $task error, end cause: $cause"
            )
        }
        PrepareBellCourseTag.instance.info("download $task end, end cause: $cause")
        return throwable
    }

    fun onTaskProgress(
        task: DownloadTask,
        currentOffset: Long,
        totalLength: Long,
        builder: DownloadTaskQueue,
        progressCalculator: ProgressCalculator,
        callback: DownloadCallback
    ) {
        if (cancelled.get()) {
            return
        }
        // Events for tasks that are not in the queue are ignored.
        builder.tasks.firstOrNull { it.task.id == task.id }?.let { wrapper ->
            val progress =
                if (totalLength > 0) {
                    // For example, 300 of 1200 bytes gives 0.25, which the wrapper's scaleProgress
                    // adjusts before it is passed on.
                    currentOffset * 1.0F / totalLength
                } else {
                    // 无法得知总长度时，进度记为 -1
                    -1F
                }
            notifyProgress(
                wrapper.scaleProgress(progress), task.id, progressCalculator,
                callback
            )
        }
    }

    fun onTaskCompleted(
        task: DownloadTask,
        builder: DownloadTaskQueue,
        progressCalculator: ProgressCalculator,
        callback: DownloadCallback
    ): Throwable? {
        // A zip counts as finished only after unzip returns. A failing unzip stops the whole
        // context, and its Throwable becomes the queue's first error.
        builder.tasks.firstOrNull { it.task.id == task.id }?.let { wrapper ->
            if (wrapper.isZip) {
                try {
                    wrapper.unzip()
                } catch (t: Throwable) {
                    // If the download was cancelled while unzipping, the failure is swallowed so
                    // that no onError follows cancel.
                    if (cancelled.get()) {
                        return null
                    }
                    stopDownload(callback)
                    return t
                }
                if (cancelled.get()) {
                    return null
                }
                notifyProgress(1F, task.id, progressCalculator, callback)
            } else {
                notifyProgress(1F, task.id, progressCalculator, callback)
            }
        }
        return null
    }

    /**
     * Runs action on the main scheduler; an exception thrown by the callback is logged, not
     * rethrown.
     */
    fun postToMainThread(action: () -> Unit) = disposables.value.add(
        Completable.fromAction(action)
            .subscribeOn(SchedulerProvider.main())
            .subscribe(
                {},
                { PrepareBellCourseTag.instance.logThrowable(it, "callback error") }
            )
    )

    fun cancel() {
        PrepareBellCourseTag.instance.debug("may cancel downloader")
        cancelled.set(true)
        downloadContext?.stop()
        // The lazy is touched only when a post was ever made, so cancel does not create a
        // CompositeDisposable.
        if (disposables.isInitialized()) {
            disposables.value.dispose()
            disposables.value.clear()
        }
    }

    /**
     * 判断素材资源存在情况
     */
    private inner class AssetStateCalculator(private val assets: List<PBAsset>) :
        Callable<AssetState> {
        /**
         * totalNeedDLSize counts every audio and video, plus every video whose ass_url yields a
         * file name; the three lists collect the files that are not yet complete. Example: 2
         * audios and 1 video with a usable ass_url, none on disk, gives a total of 4 and 4
         * missing, so NOT_DOWNLOADED; with one audio done, 3 are missing, so PARTIAL_DOWNLOADED.
         */
        override fun call(): AssetState {
            // 所有 Bell 课程的总需要下载数和已下载的数
            var totalNeedDLSize = 0
            val fileVideos = ArrayList<PBVideo>()
            val fileAudios = ArrayList<PBAudio>()
            val fileAssets = ArrayList<Pair<String, String?>>()

            assets.forEach { asset ->
                fileAudios.addAll(asset.audios.asSequence().filterNot { isDownloaded(it.url, it.filename) }.toList())
                fileVideos.addAll(asset.videos.asSequence().filterNot { isDownloaded(it.url, it.filename) }.toList())

                // 队列中只使用到了有 ass 的 video
                fileAssets.addAll(
                    asset.videos.asSequence()
                        .filterNot { video -> video.ass_url.isNullOrEmpty() }
                        .map { videoWithAss -> videoWithAss.ass_url to getFileNameFromUrl(videoWithAss.ass_url) }
                        .filterNot { pair ->
                            // 只有可以被 resolve 的 ass_url 才是需要下载的
                            pair.second.isNullOrEmpty()
                        }
                        .filterNot { pair ->
                            // 下载了的素材只保留下需要下载的 "已下载素材"
                            isDownloaded(pair.first, pair.second!!)
                        }
                        .toList()
                )

                // 一共有 video 和 audio 个素材需要获取
                totalNeedDLSize += asset.audios.size + asset.videos.size
                // 判断 video 是否拥有 ass_url, 以及 ass_url 是否可以被解析出 fileName 来
                totalNeedDLSize += asset.videos.filter { video -> !video.ass_url.isNullOrEmpty() }
                    .filter { videoWithAss -> !getFileNameFromUrl(videoWithAss.ass_url).isNullOrEmpty() }
                    .size
            }

            // Counts the files still missing from disk; zero means everything is present.
            val finishedDLSize = fileVideos.size + fileAudios.size + fileAssets.size
            PrepareBellCourseTag.instance.debug("total need download size: $finishedDLSize, total resource size: $totalNeedDLSize")

            return when {
                finishedDLSize == 0 -> AssetState.ALL_DOWNLOADED
                // Equal counts mean none of the files were found complete.
                finishedDLSize == totalNeedDLSize -> AssetState.NOT_DOWNLOADED
                else -> AssetState.PARTIAL_DOWNLOADED
            }
        }
    }

    private class DirectoryCleaner(
        private val dirFile: File,
        private val count: Int,
        private val fileFilter: ((String) -> Boolean)
    ) : Callable<Boolean> {
        override fun call(): Boolean {
            if (dirFile.isDirectory) {
                // Only names that pass fileFilter are counted, but a mismatch deletes every listed
                // entry.
                val fileCount = dirFile
                    .list()
                    .count { name -> fileFilter(name) }
                if (fileCount == count) {
                    return false
                }
                dirFile.listFiles().forEach { file -> file.delete() }
            } else if (dirFile.exists()) {
                throw IllegalArgumentException("dirPath: $dirFile must be a directory")
            }
            // A directory that does not exist also yields true.
            return true
        }

    }

    /**
     * Keeps the first non-null result of handleTaskEnd; once it is set, later task ends are not
     * handled, so their progress is not reported.
     */
    private inner class TaskCallback(
        private val list: List<DownloadTask>,
        private val builder: DownloadTaskQueue,
        private val progressCalculator: Lazy<ProgressCalculator>,
        private val callback: DownloadCallback
    ) : DownloadContextListener {

        /**
         * Written in taskEnd and read in queueEnd; a non-null value suppresses onComplete.
         */
        @Volatile
        private var firstError: Throwable? = null

        override fun taskEnd(
            context: DownloadContext,
            task: DownloadTask,
            cause: EndCause,
            e: Exception?,
            remainCount: Int
        ) {
            if (firstError == null) {
                firstError = handleTaskEnd(
                    task,
                    cause,
                    e,
                    builder,
                    progressCalculator.value,
                    callback
                )
            }
        }

        override fun queueEnd(context: DownloadContext) {
            // A queue stopped through stopDownload has already been reported with onError.
            if (cancelled.get() || downloadContext == null) {
                return
            }
            // Any recorded error came from a path that already called stopDownload and posted
            // onError, so the queue ends here without onComplete.
            if (firstError == null) {
                postToMainThread { callback.onComplete() }
            }
        }
    }

    /**
     * Accepts any name containing .aac anywhere, for example a.aac.tmp, and fits the fileFilter
     * parameter of clearDirectory.
     */
    private object AacFilter : (String) -> Boolean {
        override fun invoke(it: String): Boolean {
            return it.contains(".aac")
        }
    }
}
