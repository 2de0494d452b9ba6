/*
 * Tracks a batch of okdownload tasks, one per Asset, and turns each task end into progress, error
 * and finish callbacks. Each end is first checked on the I/O scheduler, where a completed file
 * with a known MD5 is verified, and is then handled on the main scheduler, where finishedAssets,
 * completedAssets and errorList grow. A failed task whose tags carry a host list is re-enqueued
 * against the next host; the new task replaces the old one in hostContext and in the shared
 * flyingTaskList, which is guarded by lock. Once finishedAssets reaches the size of
 * totalAssetList, finishCallback receives the completed assets and the errors, and stop() turns
 * off further host fallback.
 */
package com.liulishuo.lingodarwin.course.assets

import com.liulishuo.cdn_ha.MonitoredHost
import com.liulishuo.cdn_ha.reportFailure as reportRouteFailure
import com.liulishuo.cdn_ha.reportSuccess as reportRouteSuccess
import com.liulishuo.cdn_ha.reportUsage as reportRouteUsage
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.util.FileNameEncoder
import com.liulishuo.lingodarwin.course.assets.error.AssetError
import com.liulishuo.lingodarwin.course.assets.error.AssetErrorCode
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import okhttp3.HttpUrl
import rx.Observable

/**
 * lock guards flyingTaskList, which the caller passes in and shares with this listener. The size
 * of totalAssetList is the count at which finishCallback fires.
 */
internal class AssetOkDownloadListener(
    private val cdn: AssetItem,
    private val assetVerify: AssetMatcher,
    private val hostContext: com.liulishuo.okdownload.DownloadContext,
    private val totalAssetList: List<Asset>,
    private val lock: Any,
    private val flyingTaskList: MutableList<DownloadTask>,
    val progressCallback: ((List<Asset>, List<Asset>) -> Unit)?,
    val errorCallback: ((AssetError) -> Unit)?,
    val finishCallback: ((List<Asset>, List<AssetError>) -> Unit)?
) : DownloadListener1() {

    // Set by stop(); failed tasks then end without trying another host
    private var stopped = false

    /**
     * finishedAssets counts every asset that reached a final outcome, success or failure, while
     * completedAssets holds only successes; all three lists are touched only inside the
     * main-scheduler callback.
     */
    private val finishedAssets: ArrayList<Asset> = ArrayList<Asset>()
    private val completedAssets: ArrayList<Asset> = ArrayList<Asset>()
    private val errorList: ArrayList<AssetError> = ArrayList<AssetError>()

    /**
     * Tag keys under which each task carries its Asset, its remaining host list (current host
     * first) and the host string used in route reports.
     */
    companion object {
        var assetTagKey: Int = 1
            private set
        var cdnListTagKey: Int = 2
            private set
        var hostTagKey: Int = 3
            private set
    }

    /**
     * okdownload's end hook always goes through onTaskEnd without force.
     */
    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
        onTaskEnd(task, cause, realCause, false)
    }

    fun onTaskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, force: Boolean) {
        // A task bound to another listener is handed to that listener, unless forced
        synchronized(lock) {
            if (task.listener == this || task.listener == null || force) {
                // Every task handled here must carry an Asset under assetTagKey, or this cast
                // throws.
                val tmpAsset = task.getTag(assetTagKey) as Asset

                // Step.2 Callback and remove the corresponding tasks from flyingTaskList
                Observable.just(cause) // first step, we should verify this
                        .flatMap { originCause: EndCause ->
                            AssetLogger.debug("AssetOkDownload: task-end-$cause $tmpAsset},md5:${FileNameEncoder.encode(AssetUtils.getLocalURL(tmpAsset))}")
                            val expectedFileMD5 = tmpAsset.md5
                            // Only a COMPLETED end with a non-null md5 is verified. A mismatch is
                            // rewritten as ERROR with VERIFY_FAILED, so it takes the same host
                            // fallback path as a download error; every other cause passes through
                            // with no error attached.
                            when {
                                (originCause == EndCause.COMPLETED) && (expectedFileMD5 != null) -> {
                                    val url = AssetUtils.getLocalURL(tmpAsset)
                                    if (assetVerify.matches(url, expectedFileMD5)) {
                                        Observable.unsafeCreate<AssetResult> {
                                            it.onStart()
                                            it.onNext(AssetResult(originCause, null))
                                            it.onCompleted()
                                        }
                                    } else {
                                        Observable.unsafeCreate<AssetResult> {
                                            it.onStart()
                                            it.onNext(AssetResult(EndCause.ERROR, AssetError(AssetErrorCode.VERIFY_FAILED, tmpAsset)))
                                            it.onCompleted()
                                        }
                                    }
                                }
                                else -> {
                                    Observable.unsafeCreate<AssetResult> {
                                        it.onStart()
                                        it.onNext(AssetResult(originCause, null))
                                        it.onCompleted()
                                    }
                                }
                            }
                        }.subscribeOn(Schedulers2.io())
                        .observeOn(Schedulers2.mainScheduler())
                        .subscribe({ record: AssetResult ->
                            val nCause = record.endCause
                            // Ends with no verify error get a DOWNLOAD_FAILED error, which is used
                            // only for FILE_BUSY, ERROR and PRE_ALLOCATE_FAILED.
                            val nModel = record.assetError ?: AssetError(AssetErrorCode.DOWNLOAD_FAILED, tmpAsset)
                            when (nCause) {
                                // SAME_TASK_BUSY counts as success just like COMPLETED. The host
                                // is reported as a success on the first entry of the host list,
                                // but only when both tags are present.
                                EndCause.COMPLETED,
                                EndCause.SAME_TASK_BUSY -> {
                                    (task.getTag(hostTagKey) as? String)?.let { host ->
                                        (task.getTag(cdnListTagKey) as? List<*>)?.let {
                                            (it.first() as? MonitoredHost)?.let {
                                                it.reportRouteSuccess(host)
                                            }
                                        }
                                    }
                                    // Both lists grow, so progressCallback sees, for example, 3
                                    // finished of 5 total.
                                    finishedAssets.add(tmpAsset)
                                    completedAssets.add(tmpAsset)
                                    // This callback runs later on the main scheduler, outside the
                                    // outer synchronized block, so each flyingTaskList change
                                    // takes lock again.
                                    synchronized(lock) { flyingTaskList.remove(task) }
                                    AssetLogger.debug("AssetOkDownload: progress $tmpAsset ${finishedAssets.size} ${totalAssetList.size}}")
                                    progressCallback?.invoke(finishedAssets, totalAssetList)
                                }

                                // FILE_BUSY counts as finished with an error and gets no host
                                // fallback.
                                EndCause.FILE_BUSY -> {
                                    AssetLogger.debug("downloadTask $tmpAsset and download file busy, callback error")
                                    finishedAssets.add(tmpAsset)
                                    errorList.add(nModel)
                                    synchronized(lock) { flyingTaskList.remove(task) }
                                }

                                EndCause.ERROR, EndCause.PRE_ALLOCATE_FAILED -> {
                                    AssetLogger.debug("downloadTask $tmpAsset error, to inspect dispatch")

                                    // The task leaves flyingTaskList before any fallback, and a
                                    // replacement task is added back below.
                                    synchronized(lock) { flyingTaskList.remove(task) }

                                    // Once stopped, the task ends here without trying another host
                                    if (stopped == true) {
                                        // Returning here skips errorCallback and the finish check,
                                        // and the asset is never added to finishedAssets.
                                        return@subscribe
                                    }

                                    (task.getTag(hostTagKey) as? String)?.let { host ->
                                        (task.getTag(cdnListTagKey) as? List<*>)?.let {
                                            // Example: with the list [A, B, C], A gets a failure
                                            // report and B a usage report, the URL is rewritten to
                                            // B's host, and the new task carries [B, C]. If that
                                            // task fails it moves on to C; when [C] fails there is
                                            // no next host, so the asset is recorded as failed.
                                            val currentHost = it.first() as? MonitoredHost
                                            if (currentHost != null) {
                                                // A failure with no AssetError is reported with
                                                // UnknownError.
                                                currentHost.reportRouteFailure(host, record.assetError ?: UnknownError)
                                                (it.drop(1).filterNotNull().firstOrNull() as? MonitoredHost)?.let {
                                                    it.reportRouteUsage(host)

                                                    // If task.url does not parse as an HTTP URL, httpUrl
                                                    // is null and the asset falls through to the failed
                                                    // branch.
                                                    val builder = HttpUrl.parse(task.url)
                                                    val httpUrl = builder?.newBuilder()?.host(it.host.host)?.build()?.toString()
                                                    if (httpUrl != null) {
                                                        val newTask = task.toBuilder(httpUrl, task.uri)
                                                                .setFilename(null).build()
                                                        // The new task copies every tag of the old one, then
                                                        // overwrites the host list with the shortened copy;
                                                        // the host tag is copied unchanged.
                                                        newTask.setTags(task)
                                                        newTask.addTag(cdnListTagKey, (task.getTag(cdnListTagKey) as List<*>).drop(1))
                                                        // The retry is enqueued with this listener, so its
                                                        // end comes back here. Returning skips errorCallback
                                                        // and the finish check because the asset is still in
                                                        // flight.
                                                        hostContext.alter().replaceTask(task, newTask)
                                                        synchronized(lock) { flyingTaskList.add(newTask) }
                                                        newTask.enqueue(this@AssetOkDownloadListener)
                                                        return@subscribe
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Reached when there is no next host, no host tags or no
                                    // parsable URL: the asset counts as finished with an error.
                                    AssetLogger.debug("downloadTask $tmpAsset and download url is NULL, callback error")
                                    finishedAssets.add(tmpAsset)
                                    errorList.add(nModel)
                                }

                                // A canceled task adds nothing to finishedAssets and fires no
                                // errorCallback.
                                EndCause.CANCELED -> {
                                    AssetLogger.debug("downloadTask $tmpAsset and cancel, callback error")
                                    synchronized(lock) { flyingTaskList.remove(task) }
                                }
                                else -> {
                                }
                            }
                            // errorCallback fires once per failed end, before the finish check, so
                            // the last failure reaches errorCallback before finishCallback.
                            if (nCause == EndCause.FILE_BUSY ||
                                    nCause == EndCause.ERROR ||
                                    nCause == EndCause.PRE_ALLOCATE_FAILED) {
                                errorCallback?.invoke(nModel)
                            }
                            // Step 3. All tasks are either completed or error, compare with total tasks to know if file set is completed.
                            if (finishedAssets.size == totalAssetList.size) {
                                AssetLogger.debug("AssetOkDownload: final download bunch tasks: $tmpAsset ${totalAssetList.size}}")
                                finishCallback?.invoke(completedAssets, errorList)
                            } else if (finishedAssets.size > totalAssetList.size) {
                                AssetLogger.error(null, "${finishedAssets.size} > ${totalAssetList.size}")
                            }
                        }, { it ->
                            AssetLogger.error(it, "task end error")

                        }, {})
            } else {
                // The end is forwarded to the task's own listener while lock is still held.
                task.listener.taskEnd(task, cause, realCause)
            }
        }
    }

    /**
     * The progress and lifecycle hooks stay empty; progress is reported once per finished asset
     * instead.
     */
    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
    }

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
    }

    /**
     * This only affects failures handled after the call: they skip host fallback and are not
     * counted, so finishCallback can no longer fire once any such failure occurs.
     */
    fun stop() {
        stopped = true
    }

    /**
     * Reported to the host monitor when a failure carries no AssetError.
     */
    object UnknownError : Exception()
}
