package com.liulishuo.russell

import com.liulishuo.russell.internal.noOpDisposable

// Forwards the value to g and hands back a disposable that does nothing.
internal class ErrorMapContinuation<A>(
  private val g: (A) -> Unit
) : (A) -> () -> Unit {

  override fun invoke(result: A): () -> Unit {
    g(result)
    return noOpDisposable()
  }
}
