/*
 * Carries a single success flag in a Task with a fixed id.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

class ShareResultEvent(val success: Boolean) : Task("event.bell_share_result") {
    companion object
}
