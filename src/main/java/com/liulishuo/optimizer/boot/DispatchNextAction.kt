/*
 * Starts dispatcher.currentTask once every task in dispatcher.tasks has completed, and currentTask
 * must then be non-null.
 */
package com.liulishuo.optimizer.boot

private class DispatchNextAction(private val dispatcher: TaskDispatcher) : () -> Unit {
  override fun invoke() {

    if (dispatcher.tasks.all { it.currentTask.isCompleted() }) {

      dispatcher.startTask(dispatcher.currentTask!!)
    }
  }
}
