/*
 * Calls g with the argument, then returns noOps() as the cancel function.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.noOps

class UnitAdapter(private val g: (Any?) -> Unit) : (Any?) -> () -> Unit {
    override fun invoke(p1: Any?): () -> Unit {
        g(p1)
        return noOps()
    }
}
