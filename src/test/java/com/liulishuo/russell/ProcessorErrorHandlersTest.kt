/*
 * Checks two parts of the processor's failure handling with no network. Wrapping a cause with a
 * list of descriptors must keep both the descriptor list and the original cause. In a HandlerChain
 * grown with orElse, a ProcessorException handler passes its root cause through the whole chain
 * and then rethrows the wrapper. An error that no handler matches comes back out unchanged.
 */
package com.liulishuo.russell

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The processor core's error handling: a handler chain built as Processor builds it, and the processor path of a failure. */
class ProcessorErrorHandlersTest {
    /**
     * Marker descriptors. The assertions compare only their identity.
     */
    private object First : Descriptor
    private object Second : Descriptor

    @Test
    fun aFailureKeepsItsProcessorPathAndRootCause() {
        val cause = IllegalStateException("server said no")
        val e = ProcessorException.wrapWithDescriptors(cause, listOf(First, Second)) as ProcessorException
        assertEquals(listOf(First, Second), e.processors)
        assertSame(cause, e.rootCause)
    }

    @Test
    fun theChainHandlesWhatAHandlerCatchesAndPassesTheRestOn() {
        val seen = mutableListOf<String>()
        val handlers = HandlerChain<Throwable, Nothing>()
        // This handler is added first, so it is tried before the IllegalStateException one. It
        // reads handlers.self when it is called, and by then self also holds the later handler.
        handlers.current = handlers.current orElse ErrorHandler.catching<ProcessorException> { e ->
            // as in Processor: the root cause goes through the whole chain, the wrapper is rethrown
            if (handlers.self.matches(e.rootCause)) {
                // Whatever the inner pass throws is swallowed, so the wrapper, not the root cause,
                // is what leaves this handler.
                try { handlers.self(e.rootCause) } catch (ignored: Throwable) { }
            }
            throw e
        }
        handlers.current = handlers.current orElse ErrorHandler.catching<IllegalStateException> { e ->
            seen += "illegal state: ${e.message}"
            throw e
        }
        val handle = handlers.self.asFunction()

        val wrapped = ProcessorException(IllegalStateException("bad token"), First)
        assertSame(wrapped, runCatching { handle(wrapped) }.exceptionOrNull())
        assertEquals(listOf("illegal state: bad token"), seen)

        val other = UnsupportedOperationException("not handled")
        assertFalse(handlers.self.matches(other))
        assertSame(other, runCatching { handle(other) }.exceptionOrNull())
        // The unmatched error reached no handler, so seen still holds only the first entry.
        assertTrue(seen.size == 1)
    }
}
