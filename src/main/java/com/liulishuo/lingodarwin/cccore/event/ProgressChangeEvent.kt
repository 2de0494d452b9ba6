/*
 * Event with a progress amount that defaults to 1 when omitted.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class ProgressChangeEvent(
    val progress: Int = 1
) : Task("event.darwin.progressChange") {

    companion object

}
