/*
 * Wraps a single correct flag in a Task with a fixed id.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

class BellGeneralResultEvent(val correct: Boolean) : Task("BellGeneralResultEvent") {
    companion object
}
