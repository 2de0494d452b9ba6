/*
 * Passes the failure unchanged to g only if its root cause, unwrapped from ProcessorException, is
 * a CallbackException.
 */
package com.liulishuo.russell

class AuthStubCallback(private val g: (Throwable) -> Unit) : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
    val rootCause = (it as? ProcessorException)?.rootCause ?: it

    if (rootCause is CallbackException) {
      g(it)
    }
  }
}
