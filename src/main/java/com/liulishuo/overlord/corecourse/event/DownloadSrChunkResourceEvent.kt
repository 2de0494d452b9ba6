/*
 * A task with a fixed id that carries a SUCCEED or FAILED outcome along with two runnables, one
 * named for each outcome.
 */
package com.liulishuo.overlord.corecourse.event

import com.liulishuo.lingodarwin.center.task.Task

class DownloadSrChunkResourceEvent(val event: Event, val successfulRunnable: Runnable, val failedRunnable: Runnable) : Task("download.sr.chunk.resource.event.id") {
    enum class Event {
        SUCCEED,
        FAILED
    }

    companion object
}
