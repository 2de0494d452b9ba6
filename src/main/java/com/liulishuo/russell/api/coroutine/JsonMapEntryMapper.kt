/*
 * Provides a callback registrar that discards the given function and never runs it.
 */
package com.liulishuo.russell.api.coroutine

internal object JsonMapEntryMapper : (() -> Unit) -> Unit {
  override fun invoke(f: () -> Unit) {
    return
  }
}
