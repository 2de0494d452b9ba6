/*
 * Gives empty bodies for every DownloadListener1 callback (retry, start, end, progress,
 * connected), so a listener overrides only the ones it needs. The class is abstract, so it is only
 * used through a subclass.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist

abstract class DownloadListenerAdapter : DownloadListener1() {
    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
    }

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
    }

    /**
     * This does nothing by default, so a subclass that needs the end cause or the exception must
     * override it.
     */
    override fun taskEnd(
        task: DownloadTask, cause: EndCause, exception: Exception?,
        model: Listener1Assist.Listener1Model
    ) {
    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
    }

    override fun connected(
        task: DownloadTask,
        blockIndex: Int,
        currentOffset: Long,
        totalLength: Long
    ) {
    }
}
