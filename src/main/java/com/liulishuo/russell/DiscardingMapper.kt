/*
 * Runs g for its side effect, then returns NoOps.noOp() instead of g's Unit.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.NoOps

class DiscardingMapper<T>(private val g: (T) -> Unit) : (T) -> Any? {
    override fun invoke(p1: T): Any? {
        g(p1)
        return NoOps.noOp()
    }
}
