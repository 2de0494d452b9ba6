/*
 * Holds one level test: its id, the activities to run, and the recorded per-activity scores.
 */
package com.liulishuo.lingodarwin.lt.activity

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.lt.model.TestActivity

data class LevelTest(
        val id: String,
        val activityList: List<ActivityData>,
        val testActivityList: ArrayList<TestActivity>
)
