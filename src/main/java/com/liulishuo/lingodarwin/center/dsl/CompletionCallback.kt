/*
 * Adapts an okdownload queue listener to a SoDownloader.Callback: a canceled task reports an error
 * naming its URL, any other failed end passes on the underlying exception, and the end of the
 * whole queue reports success.
 */
package com.liulishuo.lingodarwin.center.dsl

import com.liulishuo.dynamicsoloader.SoDownloader
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause

class CompletionCallback(private val callback: SoDownloader.Callback) : DownloadContextListener {
    override fun taskEnd(
            context: DownloadContext,
            task: DownloadTask,
            cause: EndCause,
            realCause: Exception?,
            remainCount: Int
    ) {
        when (cause) {
            // A completed task reports nothing by itself; onSuccess is called only from queueEnd.
            EndCause.COMPLETED -> {
            }
            EndCause.CANCELED ->
                callback.onError(RuntimeException("Cancel task:${task.url}"))
            else -> callback.onError(realCause)
        }
    }

    override fun queueEnd(context: DownloadContext) {
        callback.onSuccess()
    }
}
