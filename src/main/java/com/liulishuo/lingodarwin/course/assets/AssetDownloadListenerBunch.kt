/*
 * Fans one okdownload DownloadListener out to several AssetOkDownloadListener instances, so that
 * more than one download request can follow a single shared task. Each callback walks listenerList
 * in order and hands every listener the same event. The task end is the only event that goes to a
 * differently named method.
 */
package com.liulishuo.lingodarwin.course.assets

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause

/**
 * The list is only read here; AssetDownloader2 swaps in a new bunch with a copied, extended list
 * instead of changing this one.
 */
internal class AssetDownloadListenerBunch(
        val listenerList: List<AssetOkDownloadListener>
): DownloadListener {
    /**
     * Unlike every other callback here, the end event goes to onTaskEnd with a trailing true, not
     * to taskEnd.
     */
    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
        this.listenerList.forEach {
            it.onTaskEnd(task, cause, realCause, true)
        }
    }

    /**
     * Listeners are called one after another on the calling thread; if one throws, the ones after
     * it in the list miss the event.
     */
    override fun taskStart(task: DownloadTask) {
        this.listenerList.forEach {
            it.taskStart(task)
        }
    }

    override fun connectTrialStart(task: DownloadTask, requestHeaderFields: Map<String, List<String>>) {
        this.listenerList.forEach {
            it.connectTrialStart(task, requestHeaderFields)
        }
    }

    /**
     * This callback and every other one, including the connect and fetch events, is forwarded with its
     * arguments unchanged. An empty list makes each call a no-op.
     */
    override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {
        this.listenerList.forEach {
            it.connectTrialEnd(task, responseCode, responseHeaderFields)
        }
    }

    override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {
        this.listenerList.forEach {
            it.connectEnd(task, blockIndex, responseCode, responseHeaderFields)
        }
    }

    /**
     * Every listener receives the full byte increase for the block, not a share of it.
     */
    override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
        this.listenerList.forEach {
            it.fetchProgress(task, blockIndex, increaseBytes)
        }
    }

    override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
        this.listenerList.forEach {
            it.downloadFromBreakpoint(task, info)
        }
    }

    override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
        this.listenerList.forEach {
            it.fetchStart(task, blockIndex, contentLength)
        }
    }

    override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
        this.listenerList.forEach {
            it.downloadFromBeginning(task, info, cause)
        }
    }

    override fun fetchEnd(task: DownloadTask, blockIndex: Int, cumulativeIncreaseLength: Long) {
        this.listenerList.forEach {
            it.fetchEnd(task, blockIndex, cumulativeIncreaseLength)
        }
    }

    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {
        this.listenerList.forEach {
            it.connectStart(task, blockIndex, requestHeaderFields)
        }
    }
}
