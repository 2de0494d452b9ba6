/*
 * Starts the task once all its dependency refs report completion, and otherwise does nothing.
 */
package com.liulishuo.optimizer.boot

private class TaskCompletionAction(private val task: BootState,
  private val dispatcher: TaskDispatcher) : () -> Unit {
  override fun invoke() {

    if (task.tasks.all { it.isCompleted() }) {

      dispatcher.startTask(task)
    }
  }
}
