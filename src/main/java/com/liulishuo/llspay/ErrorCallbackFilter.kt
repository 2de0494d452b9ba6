/*
 * Forwards only PayError throwables to the wrapped callback and drops the rest.
 */
package com.liulishuo.llspay

class ErrorCallbackFilter(
  private val callback: (Throwable) -> Unit
) : (Throwable) -> Unit {

  override fun invoke(it: Throwable) {
    if (it is PayError) {
      callback(it)
    }
  }
}
