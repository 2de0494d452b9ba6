/*
 * Event with an award count and a success flag, which default to zero and true.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class AwardOutputDoneEvent(
    val count: Int = 0,
    val success: Boolean = true
) : Task("event.darwin.awardOutputDone") {

    companion object

}
