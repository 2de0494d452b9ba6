/*
 * Calls g with each value, then returns a disposable that does nothing.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.noOpDisposable

class ResultCallbackAdapter<in T>(private val g: (T) -> Unit) :
  (T) -> () -> Unit {
  override fun invoke(it: T): () -> Unit {
    g.invoke(it)
    return noOpDisposable()
  }
}
