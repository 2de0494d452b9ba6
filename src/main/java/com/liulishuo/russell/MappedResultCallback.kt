/*
 * Wraps a plain callback g as a step that forwards each result to g and returns NoOps.noOp.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.NoOps

internal class MappedResultCallback<B: Any>(private val g: (Any?) -> Unit) : (Any?) -> (() -> Unit) {
    override fun invoke(result: Any?): () -> Unit {
        g(result)
        return NoOps.noOp
    }
}
