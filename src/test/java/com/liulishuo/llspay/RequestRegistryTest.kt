/*
 * Checks that RequestRegistry.INSTANCE gives each new request its own id and keeps it in the
 * registry's map under that id. It also checks that a request's completed value can be watched
 * through a signal until the returned unsubscribe function is called.
 */
package com.liulishuo.llspay

import android.app.Application
import com.liulishuo.llspay.ui.RequestRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A pay screen's request is kept under its own id and its completion is observed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestRegistryTest {
    @Test
    fun requestsAreKeptUnderDistinctIdsAndReportCompletion() {
        val a = RequestRegistry.INSTANCE.createRequest()
        val b = RequestRegistry.INSTANCE.createRequest()
        assertNotEquals(a.id, b.id)
        val requests = RequestRegistry.getRequests(RequestRegistry.INSTANCE)
        assertSame(a, requests.get(a.id))
        assertSame(b, requests.get(b.id))

        val seen = mutableListOf<Boolean>()
        val unsubscribe = a.completed.asSignal().subscribe { seen += it }
        assertEquals(false, a.completed.value)
        a.completed.value = true
        // After unsubscribe, the later change back to false is not delivered, so seen holds only
        // the true. b's flag stays false because each request keeps its own.
        unsubscribe()
        a.completed.value = false
        assertEquals(listOf(true), seen)
        assertEquals(false, b.completed.value)
    }
}
