/*
 * Event that holds an untyped output list under a fixed Task id.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class OutputDoneEvent(
    val output: List<Any>
) : Task("event.darwin.outputDone") {

    companion object

}
