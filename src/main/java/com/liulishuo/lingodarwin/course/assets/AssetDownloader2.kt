/*
 * Downloads batches of assets through okdownload and moves each URL onto the first alternative
 * host that CdnHaManager offers for it. download builds the tasks from a committed queue set, then
 * checks them by id against the tracked tasks while holding the lock. New tasks are tracked and
 * enqueued with one listener per batch; for a repeated id, that batch's listener is added to the
 * existing task instead. The cancel methods use the same lock to drop and cancel tracked tasks.
 */
package com.liulishuo.lingodarwin.course.assets

import com.liulishuo.cdn_ha.CdnHaManager
import com.liulishuo.cdn_ha.MonitoredHost
import com.liulishuo.cdn_ha.currentRequestIdProvider
import com.liulishuo.cdn_ha.reportUsage as reportRouteUsage
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.course.assets.error.AssetError
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import okhttp3.HttpUrl
import java.io.File
import java.net.URL

internal open class AssetDownloader2(
        private val cdn: AssetCdnManager = AssetCdnManager(DWApplicationContext.getApp()))
    : AssetDownloader {
    /**
     * Guards tasks: every access here is inside synchronized(lock), and the same lock is passed to
     * each listener along with the list.
     */
    private val lock = Any()
    private val tasks = mutableListOf<DownloadTask>()

    private val pendingStore: AssetMatcher = TrustingFileVerifier()

    override fun download(
            assets: List<Asset>,
            priority: AssetsFetchPriority,
            onComplete: ((List<Asset>, List<Asset>) -> Unit)?,
            onError: ((AssetError) -> Unit)?,
            onFinish: ((List<Asset>, List<AssetError>) -> Unit)?,
            queueSet: DownloadContext.QueueSet) {

        // An empty batch finishes at once with two empty lists, without committing the queue set
        // or creating a listener.
        if (assets.isEmpty()) {
            onFinish?.let {
                it(emptyList(), emptyList())
            }
            return
        }

        val queue = queueSet.commit()
        val androidPriority = when (priority) {
            AssetsFetchPriority.LOW -> 0
            AssetsFetchPriority.NORMAL -> 1
            AssetsFetchPriority.HIGH -> 2
        }

        val androidTasks: List<DownloadTask> = assets.map { asset ->
            val url = asset.url.toString()
            val localPath = asset.getLocalURL()

            val task = queue
                    .bind(DownloadTask.Builder(url, File(localPath)).setPriority(androidPriority))
                    .addTag(AssetOkDownloadListener.assetTagKey, asset)
            val hostSet = mutableSetOf<String>()
            hostSet.add(URL(task.url).host)
            // A null result, an empty alternatives list or an unparsable URL leaves the task as
            // bound. Otherwise, a URL on host A whose first alternative is B becomes the same path
            // and query on B.
            val originalHost = HttpUrl.parse(task.url)?.host()?.let { CdnHaManager.instance.getAlternatives(it) }
            val newTask = if (originalHost != null) {
                originalHost.firstOrNull()?.let { firstHost ->
                    val newUrl = HttpUrl.parse(task.url)
                            ?.newBuilder()
                            ?.host(firstHost.host.host)
                            ?.build()
                            ?.toString()

                    newUrl
                            ?.let {
                                // The rebuilt task keeps the file uri but clears the filename. It
                                // carries the asset, the full alternatives list and the current
                                // request id under the host tag key.
                                task.toBuilder(it, task.uri).setFilename(null).build()
                                        .addTag(AssetOkDownloadListener.assetTagKey, asset)
                                        .addTag(AssetOkDownloadListener.cdnListTagKey, originalHost)
                                        .addTag(AssetOkDownloadListener.hostTagKey, currentRequestIdProvider().invoke())
                            }
                } ?: task
            } else {
                task
            }
            newTask
        }

        val context = queue.build()

        val newTasks = mutableListOf<DownloadTask>()
        val listener = AssetOkDownloadListener(
                cdn,
                pendingStore,
                context,
                assets,
                lock,
                tasks,
                onComplete,
                onError,
                onFinish)

        synchronized(lock) {
            androidTasks.forEach {
                // Identity is the okdownload task id. For an id already tracked, nothing new is
                // enqueued: its current listeners get stop(), and a bunch of them plus this
                // batch's listener replaces the task's listener. A first repeat of a task with
                // listener L1 yields a bunch [L1, L2], and a second repeat yields [L1, L2, L3].
                val sameTask = tasks.firstOrNull { aTask -> aTask.id == it.id }
                if (sameTask != null) {
                    val listenerList = when (sameTask.listener) {
                        is AssetOkDownloadListener -> {
                            val first = sameTask.listener as AssetOkDownloadListener
                            mutableListOf(first)
                        }
                        is AssetDownloadListenerBunch -> {
                            (sameTask.listener as AssetDownloadListenerBunch)
                                    .listenerList
                                    .toMutableList()
                        }
                        else -> mutableListOf<AssetOkDownloadListener>()
                    }
                    listenerList.forEach { listenerItem ->
                        listenerItem.stop()
                    }
                    listenerList.add(listener)
                    sameTask.replaceListener(AssetDownloadListenerBunch(listenerList))
                } else {
                    // newly added task
                    val originalHostName = it.getTag(AssetOkDownloadListener.hostTagKey) as? String
                    // Only rebuilt tasks carry the request id, so usage is reported just for tasks
                    // moved to an alternative host, against the first host in their list.
                    originalHostName?.let { hostName ->
                        val originalHost = it.getTag(AssetOkDownloadListener.cdnListTagKey) as? List<*>
                        (originalHost?.firstOrNull() as? MonitoredHost)?.let { monitoredHost ->
                            monitoredHost.reportRouteUsage(hostName)
                        }
                    }
                    newTasks.add(it)
                }
            }

            // Tracking and enqueueing happen under the same lock, so a concurrent cancel can't see
            // a task that is tracked but not yet enqueued.
            tasks.addAll(newTasks)
            enqueueTasks(newTasks, listener)
        }
    }

    fun enqueueTasks(list: List<DownloadTask>, listener: DownloadListener) {
        return DownloadTask.enqueue(list.toTypedArray(), listener)
    }

    open fun cancelAssets(assets: List<Asset>) {
        synchronized(lock) {
            // Matches tasks by the asset tag, using equality with the given list's elements; a
            // task shared with other batches is cancelled for them too.
            val removingTasks = tasks.filterTo(mutableListOf()) {
                it.getTag(AssetOkDownloadListener.assetTagKey) in assets
            }

            tasks.removeAll(removingTasks)
            return DownloadTask.cancel(removingTasks.toTypedArray())
        }
    }

    open fun cancel() {
        synchronized(lock) {
            DownloadTask.cancel(tasks.toTypedArray())
            tasks.clear()
        }
    }

    open fun refreshCdn() {
        cdn.refreshHosts()
    }
}
