/*
 * A task with a fixed id; its empty companion allows companion extension members.
 */
package com.liulishuo.engzo.bell.core.event

import com.liulishuo.lingodarwin.center.task.Task

class PauseEvent : Task("event.bell.pause") {
    companion object
}
