/*
 * Calls g with the data at once and returns noOp, leaving nothing to cancel.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.noOp

internal class ChainFinallyCallback(private val g: (Any?) -> Unit): (Any?) -> () -> Unit {
  override fun invoke(data: Any?): () -> Unit {
    g(data)
    return noOp
  }
}
