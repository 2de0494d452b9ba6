/*
 * A Task tagged with TYPE that carries no data beyond its type.
 */
package com.liulishuo.overlord.home.event

import com.liulishuo.lingodarwin.center.task.Task

class RefreshPlanBaleListDataEvent :
    Task(RefreshPlanBaleListDataEvent.TYPE) {
    companion object {
        const val TYPE = "event.home.refresh_plan_bale_list_data"
    }
}
