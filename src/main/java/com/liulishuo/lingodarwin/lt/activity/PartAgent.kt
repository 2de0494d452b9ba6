package com.liulishuo.lingodarwin.lt.activity

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.lt.model.LevelTestPerformance
import com.liulishuo.lingodarwin.lt.model.TestActivity

/**
 * One part of the level test as the screen runs it: the part's dispatcher (the screen's
 * "ExerciseDispatch" agent), whose callbacks go to the screen's [LevelTestFlow].
 */
typealias PartAgent = LevelTestBase

fun Part1Agent(levelTest: LevelTest, flow: LevelTestFlow): PartAgent =
        LevelTestPart1(levelTest, FlowDispatchListener(flow))

/** Part 2, going on from part 1's answers [part1TestActivities]. */
fun Part2Agent(levelTest: LevelTest, part1TestActivities: ArrayList<TestActivity>, flow: LevelTestFlow): PartAgent =
        LevelTestPart2(levelTest, part1TestActivities, FlowDispatchListener(flow))

private class FlowDispatchListener(private val flow: LevelTestFlow) : LevelTestDispatchListener {
    override fun onActivitySelected(activityData: ActivityData) = flow.showActivity(activityData)

    override fun onActivityUpdated(activityData: ActivityData) = flow.showActivity(activityData)

    override fun showPart2() = flow.showCountDownDialog()

    override fun showTestActivities(activities: ArrayList<TestActivity>) = flow.showTestActivities(activities)

    override fun submitPerformance(performance: LevelTestPerformance) = flow.submitPerformance(performance)

    override fun saveTestActivities(testActivityList: ArrayList<TestActivity>) {
        flow.testActivities = testActivityList
    }

    override fun getTestActivities(): ArrayList<TestActivity> = flow.testActivities ?: ArrayList()

    override fun onLevelTestFinished() = flow.removeFragment()
}
