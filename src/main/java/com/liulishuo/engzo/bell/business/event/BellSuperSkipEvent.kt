/*
 * A Task with a fixed id that carries no data.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

class BellSuperSkipEvent : Task("bell_super_skip") {
    companion object
}
