/*
 * Checks event delivery in the event pool. A posted event reaches no listener until the main
 * looper runs. It then goes to listeners in ascending order of their priority number and stops at
 * the first one that returns true. The first test uses the shared pool from EventPoolHolder and
 * also calls dispatch directly, which returns whether any listener handled the event. The second
 * test uses a fresh EventPoolImpl and shows that an event cancelled before the looper runs is
 * never delivered.
 */
package com.liulishuo.lingodarwin.center.event

import android.app.Application
import android.os.Looper
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.overlord.home.event.EventPoolHolder
import com.liulishuo.overlord.home.event.RefreshLearningDataEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventPoolImplTest {
    /**
     * Each listener appends "name:id" here. JUnit builds a new test instance per test, so the list
     * starts empty each time.
     */
    private val heard = mutableListOf<String>()

    /**
     * The lambda records the call, then returns handles, and that return value decides whether
     * delivery stops.
     */
    private fun listener(name: String, priority: Int, handles: Boolean) =
        PriorityCallbackTask(priority) { task: Task? -> heard += "$name:${task?.id}"; handles }

    @Test
    fun postedEventReachesListenersByPriorityUntilOneHandlesIt() {
        val pool = EventPoolHolder.instance.pool
        val low = listener("low", 0, false)
        val high = listener("high", 5, false)
        val middle = listener("middle", 1, true)
        pool.addListener(RefreshLearningDataEvent.TYPE, low)
        pool.addListener(RefreshLearningDataEvent.TYPE, high)
        pool.addListener(RefreshLearningDataEvent.TYPE, middle)

        // post only queues the event. Nothing is heard until the main looper is idled.
        pool.post(RefreshLearningDataEvent("test"))
        assertEquals(emptyList<String>(), heard)
        shadowOf(Looper.getMainLooper()).idle()
        // Order 0 then 1: low returns false, so delivery continues. Middle returns true and stops
        // it, so high, with 5, is never called.
        assertEquals(listOf("low:${RefreshLearningDataEvent.TYPE}", "middle:${RefreshLearningDataEvent.TYPE}"), heard)

        pool.addTaskFirst(RefreshLearningDataEvent.TYPE, low) // the detach form the app's code uses
        pool.removeListener(RefreshLearningDataEvent.TYPE, high)
        pool.removeListener(RefreshLearningDataEvent.TYPE, middle)
        // With middle, the only listener that returns true, removed, the synchronous dispatch is
        // expected to report false.
        assertFalse(pool.dispatch(RefreshLearningDataEvent("again")))
    }

    @Test
    fun cancelledEventIsNotDelivered() {
        val pool = EventPoolImpl()
        pool.addListener("e", listener("only", 0, true))
        val event = object : Task("e") {}

        pool.post(event)
        // Cancelled after post but before the looper runs, so the queued delivery never calls the
        // listener.
        pool.cancelTask(event)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<String>(), heard)
    }
}
