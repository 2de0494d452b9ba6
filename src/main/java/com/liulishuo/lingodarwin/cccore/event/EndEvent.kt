/*
 * Event that holds an untyped list payload under a fixed Task id.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class EndEvent(val any: List<Any>) : Task("event.darwin.end") {

    companion object

}
