package com.liulishuo.russell

import com.liulishuo.russell.internal.noOp

// Passes the value on to g and returns a disposable that does nothing.
internal class UnitToDisposableCallback<A>(private val g: (A) -> Unit) : (A) -> () -> Unit {
  /**
   * g runs synchronously before the no-op disposable is returned.
   */
  override fun invoke(value: A): () -> Unit {
    g(value)
    return noOp()
  }
}
