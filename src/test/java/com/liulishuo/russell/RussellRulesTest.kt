/*
 * Checks three rules of russell's error plumbing, with no server. orElse picks the first
 * PartialFunction that accepts an input. wrapWithDescriptors nests one ProcessorException per
 * descriptor, with the first descriptor outermost. MainThreadRunner runs a block at once on the
 * main thread but queues it when called from another thread.
 */
package com.liulishuo.russell

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Rules of russell's error plumbing: handler chains, the processor trail of a failure, main-thread delivery. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RussellRulesTest {
    /**
     * Turns a predicate and a prefix into a PartialFunction whose result shows which handler ran.
     */
    private fun handler(prefix: String, accept: (Throwable) -> Boolean) = object : PartialFunction<Throwable, String> {
        override fun accepts(input: Throwable) = accept(input)
        override fun invoke(p1: Throwable) = prefix + p1.message
    }

    @Test
    fun theFirstHandlerThatAcceptsAnErrorHandlesIt() {
        val chain = handler("io: ") { it is java.io.IOException } orElse handler("any: ") { true }
        assertEquals("io: down", chain(java.io.IOException("down")))
        assertEquals("any: bad", chain(IllegalStateException("bad")))
        // With empty() as the fallback, the chain accepts only what the first handler accepts.
        val none = handler("io: ") { it is java.io.IOException } orElse PartialFunction.empty()
        assertFalse(none.accepts(IllegalStateException()))
        val keepsOthers = object : PartialFunction<String, String> {
            override fun accepts(input: String) = input.startsWith("+")
            override fun invoke(p1: String) = p1.drop(1)
        }.invokeOrPass()
        assertEquals("86", keepsOthers("+86"))
        assertEquals("44", keepsOthers("44"))
    }

    private object Sms : Descriptor { override fun toString() = "sms" }
    private object Login : Descriptor { override fun toString() = "login" }

    @Test
    fun aFailureIsWrappedOncePerStepItWentThrough() {
        val cause = IllegalStateException("no network")
        // With Sms then Login, Sms wraps Login, which wraps the cause. An empty list returns the
        // cause itself, unwrapped.
        val wrapped = ProcessorException.wrapWithDescriptors(cause, listOf(Sms, Login)) as ProcessorException
        assertSame(Sms, wrapped.descriptor)
        val inner = wrapped.cause as ProcessorException
        assertSame(Login, inner.descriptor)
        assertSame(cause, inner.cause)
        assertSame(cause, ProcessorException.wrapWithDescriptors(cause, emptyList()))
    }

    @Test
    fun blocksFromOtherThreadsRunLaterOnTheMainThread() {
        val ran = mutableListOf<Boolean>()
        // The first call runs inline because the test is on the main thread. The worker's call is
        // only posted, so ran holds one entry until the looper is idled.
        MainThreadRunner { ran += Looper.myLooper() == Looper.getMainLooper() }
        val worker = Thread { MainThreadRunner { ran += Looper.myLooper() == Looper.getMainLooper() } }
        worker.start(); worker.join()
        assertEquals(listOf(true), ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, true), ran)
        assertTrue(ran.all { it })
    }
}
