/*
 * Action that does nothing when invoked.
 */
package com.liulishuo.optimizer.boot

private object NoOpAction : () -> Unit {
  override fun invoke() {
  }
}
