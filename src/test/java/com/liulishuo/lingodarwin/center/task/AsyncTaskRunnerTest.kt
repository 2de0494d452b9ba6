/*
 * Checks the event dispatch of AsyncTaskRunner with listeners added per event id and ordered by
 * priority. In one case dispatch stops at the first listener that consumes the event; in the
 * other, no listener exists. Each Listener writes its name into a shared log, so the assertions
 * can read back the order of calls and where it stopped.
 */
package com.liulishuo.lingodarwin.center.task

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AsyncTaskRunnerTest {
    private class Event(id: String) : Task(id)

    /**
     * `consume` is what `callback` returns. When it is true, the event counts as handled and, as
     * the first test expects, no lower-priority listener is called.
     */
    private class Listener(priority: Int, val name: String, val log: MutableList<String>, val consume: Boolean = false) :
        PrioritizedTask(priority) {
        override fun callback(task: Task): Boolean {
            log.add(name)
            return consume
        }
    }

    @Test
    fun listenersRunByPriorityUntilOneConsumesTheEvent() {
        val log = mutableListOf<String>()
        val runner = AsyncTaskRunner()
        val removed = Listener(9, "removed", log)
        runner.addTask("e", Listener(1, "low", log))
        runner.addTask("e", Listener(5, "high", log, consume = true))
        runner.addTask("e", Listener(3, "first-low", log))
        runner.addTask("e", removed)
        runner.addTask("other", Listener(9, "other", log))
        // After this call the priority-9 listener must not run. The log below holds only "high",
        // even though 9 is the highest priority registered for "e".
        assertTrue(runner.addTaskFirst("e", removed))

        val event = Event("e")
        assertTrue(runner.cancelTask(event))
        // "high" (priority 5) consumes the event, so "first-low" (3) and "low" (1) are never
        // reached. The "other" listener is never reached either, because it is registered for
        // another id.
        assertEquals(listOf("high"), log)
        assertTrue(event.isDone)
    }

    @Test
    fun anEventNobodyListensToIsDoneButNotConsumed() {
        var calledBack = false
        val event = Event("none").apply { callback = Runnable { calledBack = true } }
        // With no listener for "none", dispatchEvent returns false. The event is still marked done
        // and its callback Runnable still runs.
        assertFalse(AsyncTaskRunner().dispatchEvent(event))
        assertTrue(event.isDone && calledBack)
    }
}
