/*
 * Event with no payload, known only by its fixed Task id string.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class TimeOutEvent : Task("event.darwin.timeOut") {

    companion object

}
