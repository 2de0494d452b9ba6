/*
 * Event with a started flag that is true unless a caller passes false.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class OverallFeedbackStartEvent(val started: Boolean = true) :
    Task("event.darwin.overallFeedbackStart") {
    companion object
}
