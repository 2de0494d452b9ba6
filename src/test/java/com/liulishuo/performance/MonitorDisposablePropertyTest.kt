/*
 * Checks through reflection the property reference that MonitorDisposableProperty holds in its
 * INSTANCE field. Values written through that reference land in PerformanceMonitor's disposable.
 * Robolectric runs the test with a plain Application.
 */
package com.liulishuo.performance

import android.app.Application
import io.reactivex.disposables.Disposables
import kotlin.jvm.internal.MutablePropertyReference0
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The reference to PerformanceMonitor's disposable reads and writes it; a new value disposes the old one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MonitorDisposablePropertyTest {
    @Test
    fun referenceReadsAndWritesTheMonitorsDisposable() {
        // The object is reached by its class name and its static INSTANCE field, which is made
        // accessible first. It is then used as a MutablePropertyReference0 so that set, get and
        // name can be called on it.
        val reference = Class.forName("com.liulishuo.performance.MonitorDisposableProperty")
            .getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null) as MutablePropertyReference0
        val first = Disposables.empty()
        val second = Disposables.empty()

        // PerformanceMonitor.getDisposable and the reference's get both return what set wrote, so
        // they read one shared field.
        reference.set(first)
        assertSame(first, PerformanceMonitor.getDisposable())
        assertSame(first, reference.get())
        reference.set(second)
        assertTrue(first.isDisposed)
        assertFalse(second.isDisposed)
        assertSame(second, PerformanceMonitor.getDisposable())
        assertEquals("disposable", reference.name)
        // Clears the monitor's static disposable so that the value does not carry into later
        // tests.
        reference.set(null)
    }
}
