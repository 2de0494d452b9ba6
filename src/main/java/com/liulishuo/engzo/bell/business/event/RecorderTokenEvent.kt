/*
 * Carries a millisecond timestamp that defaults to the wall-clock time at construction.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

class RecorderTokenEvent(val time: Long = System.currentTimeMillis()) : Task("recorder.token.for.producer") {
    companion object
}
