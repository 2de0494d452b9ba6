/*
 * Event with an untyped list and an autoPresent flag, both required.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class PresentOutputEvent(
    val any: List<Any>,
    val autoPresent: Boolean
) : Task("event.darwin.presentOutput") {

    companion object

}
