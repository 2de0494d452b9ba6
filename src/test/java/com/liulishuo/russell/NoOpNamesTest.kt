/*
 * Checks partial, which binds one argument to a one-argument function, and checks that NoOp can be
 * used as a () -> Unit.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.NoOp
import com.liulishuo.russell.internal.partial
import org.junit.Assert.assertEquals
import org.junit.Test

/** The bound-argument helper the sign-in screens use. */
class NoOpNamesTest {
    @Test
    fun partialBindsTheArgumentAndRunsOnEachCall() {
        val seen = mutableListOf<Int>()
        val bound = partial({ x: Int -> seen += x }, 7)
        bound()
        bound()
        // Each call runs the function again with 7, so partial keeps the argument and does not
        // cache a single run.
        assertEquals(listOf(7, 7), seen)
        val cancel: () -> Unit = NoOp
        cancel()
    }
}
