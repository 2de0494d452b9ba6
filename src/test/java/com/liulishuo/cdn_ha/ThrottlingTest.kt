/*
 * Tests the two pacing types with loaders that either answer at once or hold their callbacks in a
 * list, so the test decides when a load completes. ThrottledAction runs its loader only when the
 * interval has passed and no load is pending. ExpiringValue loads on first read and serves a stale
 * value while reloading it. It keeps the old value when a reload yields null and serves nothing
 * once a value is past its max age.
 */
package com.liulishuo.cdn_ha

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules that pace the cdn config loads: ThrottledAction and ExpiringValue. */
class ThrottlingTest {

    /**
     * An executor that runs the task on the calling thread, so callbacks complete before the next
     * line executes.
     */
    private val runNow: ((Unit) -> Unit) -> Unit = { it(Unit) }

    @Test
    fun throttledActionDropsCallsWithinTheInterval() {
        var loads = 0
        val results = mutableListOf<Int>()
        val throttled = ThrottledAction<Int>({ callback -> callback(++loads) }, 60_000, runNow)

        throttled { results.add(it) }
        // The second call falls within the 60-second interval and is dropped; its callback never
        // gets a result.
        throttled { results.add(it) }

        assertEquals(1, loads)
        assertEquals(listOf(1), results)
    }

    @Test
    fun throttledActionDropsCallsWhileALoadIsPending() {
        val pending = mutableListOf<(Int) -> Unit>()
        val results = mutableListOf<Int>()
        val throttled = ThrottledAction<Int>({ callback -> pending.add(callback) }, 0, runNow)

        throttled { results.add(it) }
        throttled { results.add(it) }
        // With an interval of 0, only the pending load blocks the second call.
        assertEquals(1, pending.size)

        pending[0](7)
        // After the first load answers 7, a new call starts a second load; the dropped second call
        // never received 7.
        throttled { results.add(it) }
        assertEquals(listOf(7), results)
        assertEquals(2, pending.size)
    }

    @Test
    fun expiringValueLoadsOnFirstReadAndKeepsOldValueOnFailedReload() {
        val pending = mutableListOf<(String?) -> Unit>()
        val value = ExpiringValue<String>(maxAgeMillis = 60_000, staleAgeMillis = 0) { pending.add(it) }

        assertNull(value.getValue())
        assertEquals(1, pending.size)
        // a second read while loading starts no second load
        assertNull(value.getValue())
        assertEquals(1, pending.size)

        pending[0]("config")
        // stale at once (staleAge 0): the value is served and a reload is asked for
        assertEquals("config", value.getValue())
        assertEquals(2, pending.size)
        // A reload that answers null leaves the earlier value in place.
        pending[1](null)
        assertEquals("config", value.getValue())
    }

    @Test
    fun expiringValueIsNotServedPastItsMaxAge() {
        // A max age of -1 makes any loaded value already too old, so reads return null even though
        // the loader answers at once.
        val value = ExpiringValue<String>(maxAgeMillis = -1, staleAgeMillis = 60_000) { it("config") }
        assertNull(value.getValue())
        assertNull(value.getValue())
    }
}
