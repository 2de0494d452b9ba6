/*
 * A Task tagged with TYPE that carries a single integer plan type.
 */
package com.liulishuo.overlord.home.event

import com.liulishuo.lingodarwin.center.task.Task

class RefreshPlanDataEvent(val planType: Int) :
    Task(RefreshPlanDataEvent.TYPE) {
    companion object {
        const val TYPE = "event.home.refresh_plan_data"
    }
}
