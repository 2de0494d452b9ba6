/*
 * Puts a Runnable on taskQueue that sets isComplete when the queue's consumer runs it.
 */
package com.liulishuo.optimizer.boot

private class MarkCompleteAction(private val dispatcher: TaskDispatcher) : () -> Unit {

  override fun invoke() {

    dispatcher.taskQueue.put(Runnable {

      dispatcher.isComplete = true
    })
  }
}
