/*
 * Defines a task carrying the fixed `event.award` name.
 */
package com.liulishuo.lingodarwin.roadmap.event

import com.liulishuo.lingodarwin.center.task.Task

class AwardEvent: Task(EVENT_AWARD){
    companion object {
        const val EVENT_AWARD = "event.award"
    }
}
