/*
 * Callback that does nothing when invoked.
 */
package com.liulishuo.optimizer.boot

private object NoOpCallback : () -> Unit {
  override fun invoke() {
  }
}
