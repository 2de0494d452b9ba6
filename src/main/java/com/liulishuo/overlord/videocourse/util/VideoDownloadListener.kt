/*
 * No-op adapter for FileDownloadListener. Every callback is empty, so subclasses override only the
 * events they need. progress, completed and blockComplete take a non-null task, while the other
 * callbacks accept null.
 */
package com.liulishuo.overlord.videocourse.util

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

open class VideoDownloadListener : FileDownloadListener() {
    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun completed(task: BaseDownloadTask) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun blockComplete(task: BaseDownloadTask) {
    }
}
