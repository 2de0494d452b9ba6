/*
 * Hands the given task to dispatcher.startTask, which acts only on tasks still QUEUED.
 */
package com.liulishuo.optimizer.boot

private class StartTaskAction(private val task: BootState,
  private val dispatcher: TaskDispatcher) : () -> Unit {
  override fun invoke() {

    dispatcher.startTask(task)
  }
}
