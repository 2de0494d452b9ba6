/*
 * Checks CountedTask, which runs onRun for its first count calls and onFinished after that, and
 * checks how MessageQueueSnapshot times and prints its elements.
 */
package com.liulishuo.performance

import org.junit.Assert.assertEquals
import org.junit.Test

class CountedTaskTest {

    @Test
    fun firstCountCallsRunThenOnlyFinish() {
        val calls = mutableListOf<String>()
        val task = object : CountedTask(count = 2) {
            override fun onRun() { calls.add("run") }
            override fun onFinished() { calls.add("finished") }
        }
        repeat(4) { task() }
        assertEquals(listOf("run", "run", "finished", "finished"), calls)
        // Four calls with count 2 leave the counter at 3, one past count, so the counter does not
        // track the call total.
        assertEquals(3, task.counter.get())
    }

    @Test
    fun snapshotTimesEveryElementUpToItsEnd() {
        val snapshot = MessageQueueSnapshot(listOf(MessageQueueElement("draw", 1000), MessageQueueElement("input", 1030)), 60, 1040)
        // Each element is timed to the snapshot's end of 1040, not to the next element: draw is
        // 1040 - 1000 = 40 and input is 1040 - 1030 = 10. The total of 60 is the value passed in,
        // not their sum of 50.
        assertEquals("[draw used 40, input used 10, total: 60]", snapshot.toString())
    }
}
