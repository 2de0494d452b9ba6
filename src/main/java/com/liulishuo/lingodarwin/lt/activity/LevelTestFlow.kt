package com.liulishuo.lingodarwin.lt.activity

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.lt.model.LevelTestPerformance
import com.liulishuo.lingodarwin.lt.model.TestActivity

/**
 * What the level test screen does for its parts: shows each activity, takes the finished part's
 * fragment away, keeps part 1's answers, offers part 2 and posts the result.
 */
interface LevelTestFlow {
    /** Part 1's answers, which part 2 goes on from; null before part 1 ended. */
    var testActivities: ArrayList<TestActivity>?

    fun showActivity(activityData: ActivityData)

    fun removeFragment()

    fun submitPerformance(levelTestPerformance: LevelTestPerformance)

    /** Part 1's answers, to be kept until part 2 starts. */
    fun showTestActivities(testActivityList: ArrayList<TestActivity>)

    /** Between the parts: go on to part 2 or quit. */
    fun showCountDownDialog()
}
