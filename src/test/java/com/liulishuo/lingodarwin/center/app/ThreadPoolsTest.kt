package com.liulishuo.lingodarwin.center.app

import org.junit.Assert.assertTrue
import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThreadPoolsTest {
    @Test
    fun networkWorkRunsOnTheNamedNetworkPool() {
        val service = ThreadPools.ExecutorProvider.getNetworkExecutorService()
        val name = service.submit(Callable { Thread.currentThread().name }).get(5, TimeUnit.SECONDS)
        assertTrue(name, name.startsWith("dw-network-"))
    }

    @Test
    fun theNetworkPoolRunsAtMostSixTasksAtOnce() {
        val service = ThreadPools.ExecutorProvider.getNetworkExecutorService()
        val running = java.util.concurrent.atomic.AtomicInteger()
        val peak = java.util.concurrent.atomic.AtomicInteger()
        val tasks = (1..12).map {
            service.submit {
                val now = running.incrementAndGet()
                peak.accumulateAndGet(now) { a, b -> maxOf(a, b) }
                Thread.sleep(50)
                running.decrementAndGet()
            }
        }
        tasks.forEach { it.get(5, TimeUnit.SECONDS) }
        assertTrue("peak ${peak.get()}", peak.get() in 2..6)
    }
}
