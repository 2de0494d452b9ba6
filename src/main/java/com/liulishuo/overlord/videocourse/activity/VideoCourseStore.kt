package com.liulishuo.overlord.videocourse.activity

import com.liulishuo.overlord.videocourse.model.PlanMeta
import com.liulishuo.overlord.videocourse.model.VideoCourseData

/**
 * What the detail screen hands to the practice screen: the plan, the lesson's data and the
 * activity the user reached last time (null: none saved). The detail screen clears it when it
 * finishes.
 */
object VideoCourseStore {
    var planMeta: PlanMeta? = null
    var videoCourseData: VideoCourseData? = null
    var currentActivityId: String? = null

    fun clear() {
        planMeta = null
        videoCourseData = null
        currentActivityId = null
    }
}
