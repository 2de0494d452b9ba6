/*
 * Callbacks a level-test part uses to hand back results: moving to part 2, showing or storing the
 * part-1 scores, and submitting the final performance.
 */
package com.liulishuo.lingodarwin.lt.activity

import com.liulishuo.lingodarwin.dispatch.DispatcherListener
import com.liulishuo.lingodarwin.lt.model.LevelTestPerformance
import com.liulishuo.lingodarwin.lt.model.TestActivity

interface LevelTestDispatchListener : DispatcherListener {

    fun showPart2()

    fun showTestActivities(activities: ArrayList<TestActivity>)

    fun submitPerformance(performance: LevelTestPerformance)

    fun saveTestActivities(testActivityList: ArrayList<TestActivity>)

    fun getTestActivities(): ArrayList<TestActivity>

    fun onLevelTestFinished()
}
