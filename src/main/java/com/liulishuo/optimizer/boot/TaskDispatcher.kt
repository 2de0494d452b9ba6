package com.liulishuo.optimizer.boot

import android.os.Handler
import android.os.SystemClock
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor

/**
 * A class to represent how to batch processing a list of [BootState] tasks.
 *
 * A task is dispatched either to the [executor] pool or put into [taskQueue].
 * Set [BootState.isFinished] to make a task go into [taskQueue].
 */
class TaskDispatcher {

  private lateinit var executor: ThreadPoolExecutor

  private lateinit var handler: Handler

  internal lateinit var tasks: List<BootState>

  internal var currentTask: BootState? = null

  internal lateinit var taskQueue: LinkedBlockingQueue<Runnable>

  internal var isComplete: Boolean = false

  internal fun startTask(task: BootState) {

    // Only a QUEUED task is started, and it is marked RUNNING at once, so a later call for the
    // same task skips it.
    if (task.currentTask.state == TaskRef.QUEUED) {

      task.currentTask.state = TaskRef.RUNNING

      val runnable = Runnable {

        runEndCallbacks(task.currentTask)

        // Times come from elapsedRealtime, which keeps counting through sleep and ignores
        // wall-clock changes.
        task.currentTask.startTime = SystemClock.elapsedRealtime()

        task.runCallback()

        task.currentTask.endTime = SystemClock.elapsedRealtime()

        // COMPLETE is set before the last callback set is posted, so those callbacks see the task
        // as completed.
        task.currentTask.state = TaskRef.COMPLETE

        runStartCallbacks(task.currentTask)
      }

      // isFinished tasks wait in taskQueue for whoever drains it; all others run on the pool.
      if (task.isFinished) {

        enqueue(runnable)
      } else {

        executeOnPool(runnable)
      }
    }
  }

  private fun executeOnPool(runnable: Runnable) {

    executor.execute(runnable)
  }

  private fun enqueue(runnable: Runnable) {

    taskQueue.put(runnable)
  }

  private fun postToMain(runnable: Runnable) {

    handler.post(runnable)
  }

  private fun runStartCallbacks(ref: TaskRef) {

    ref.startCallbacks.forEach {
      postToMain(Runnable { it.invoke() })
    }
    // Clearing after posting stops a later call from posting the same callbacks again.
    ref.startCallbacks.clear()
  }

  private fun runEndCallbacks(ref: TaskRef) {

    ref.endCallbacks.forEach {
      postToMain(Runnable { it.invoke() })
    }
    ref.endCallbacks.clear()
  }
}
