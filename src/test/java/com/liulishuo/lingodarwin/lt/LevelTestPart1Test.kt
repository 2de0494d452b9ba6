/*
 * Tests the branch at the end of part 1 with no Android runtime. LevelTestPart1 is built from a
 * LevelTest of 25 scored answers and a listener that records each callback, and start() reports
 * through those callbacks in an order the tests check. Five wrong answers end the test after part
 * 1 with a submitted performance; four go on to part 2.
 */
package com.liulishuo.lingodarwin.lt

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.lt.activity.LevelTest
import com.liulishuo.lingodarwin.lt.activity.LevelTestDispatchListener
import com.liulishuo.lingodarwin.lt.activity.LevelTestPart1
import com.liulishuo.lingodarwin.lt.model.LevelTestPerformance
import com.liulishuo.lingodarwin.lt.model.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Part 1's end: five misses use up its chances and submit part 1 alone (result 6, its score at
 * part 1's 0.45 weight); with chances left the answers go on to part 2.
 */
class LevelTestPart1Test {
    /**
     * Records each callback's name in call order; submitPerformance also keeps the performance for
     * inspection, and getTestActivities hands back an empty list.
     */
    private class Listener : LevelTestDispatchListener {
        val calls = mutableListOf<String>()
        var performance: LevelTestPerformance? = null
        override fun showPart2() { calls += "part2" }
        override fun showTestActivities(activities: ArrayList<TestActivity>) { calls += "show" }
        override fun submitPerformance(performance: LevelTestPerformance) { calls += "submit"; this.performance = performance }
        override fun saveTestActivities(testActivityList: ArrayList<TestActivity>) { calls += "save" }
        override fun getTestActivities(): ArrayList<TestActivity> = ArrayList()
        override fun onLevelTestFinished() { calls += "finished" }
        override fun onActivityUpdated(activityData: ActivityData) {}
    }

    /**
     * The right answers, scored 100, come first, followed by the wrong ones scored 0.
     */
    private fun answers(right: Int, wrong: Int) = ArrayList<TestActivity>().apply {
        repeat(right) { add(TestActivity().apply { score = 100 }) }
        repeat(wrong) { add(TestActivity().apply { score = 0 }) }
    }

    @Test
    fun fiveMissesSubmitPartOneAlone() {
        val listener = Listener()
        LevelTestPart1(LevelTest("lt-3", emptyList(), answers(20, 5)), listener).start()
        assertEquals(listOf("finished", "submit"), listener.calls)
        val performance = listener.performance!!
        // Worked: 20 right of 25 gives a part score of 80, and 80 × 0.45 gives the overall score
        // of 36.
        assertEquals(80f, performance.parts.single().score)
        assertEquals(36, performance.score)
        assertEquals(6, performance.result)
        assertEquals("lt-3", performance.resourceId)
    }

    @Test
    fun chancesLeftGoOnToPartTwo() {
        val listener = Listener()
        LevelTestPart1(LevelTest("lt-3", emptyList(), answers(20, 4)), listener).start()
        // With four misses nothing is submitted: the answers are saved, part 2 is shown and its
        // activities are shown.
        assertEquals(listOf("finished", "save", "part2", "show"), listener.calls)
    }
}
