package com.liulishuo.lingodarwin.roadmap.event

import com.liulishuo.lingodarwin.center.task.Task

/**
 * Task raised under EVENT_ROADMAP_REFRESH (RoadMapPlugin.refresh) to have the road map reloaded;
 * it carries no data.
 */
class RoadMapRefreshEvent : Task(EVENT_ROADMAP_REFRESH) {
    companion object {
        const val EVENT_ROADMAP_REFRESH = "event.roadmap.refresh"
    }
}
