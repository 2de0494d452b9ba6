/*
 * Times one lesson download: onStart stores the wall-clock time, and onComplete reports the
 * elapsed milliseconds as a "bell"/"download_lesson" event.
 */
package com.liulishuo.engzo.bell.business.monitor

import com.liulishuo.log.LoggerFacade

internal class DownloadLessonTimer {

    private var start: Long = 0L

    fun onStart() {
        this.start = System.currentTimeMillis()
    }

    /**
     * If onStart was never called, start is 0, so the reported value is the whole current epoch
     * time.
     */
    fun onComplete() {
        LoggerFacade.reportEvent(
            "bell",
            "download_lesson",
            (System.currentTimeMillis() - this.start).toDouble()
        )
    }

    private companion object
}
