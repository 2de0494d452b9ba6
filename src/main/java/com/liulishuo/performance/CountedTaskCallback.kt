/*
 * A CountedTask callback that does nothing with the task it receives.
 */
package com.liulishuo.performance

internal object CountedTaskCallback : (CountedTask) -> Unit {
  override fun invoke(task: CountedTask) {
    // do nothing.
  }
}
