/*
 * Event with current and total Long values under a fixed Task id.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class CountdownDoneEvent(
    val current: Long,
    val total: Long
) : Task("event.darwin.countdownDone") {

    companion object

}
