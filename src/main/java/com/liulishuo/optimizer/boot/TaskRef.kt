/*
 * Holds a task's BootState link, description, run times and a volatile state that TaskDispatcher
 * moves from QUEUED to RUNNING to COMPLETE across threads. The dispatcher posts each callback in
 * the two sets to the main thread and then clears the set.
 */
package com.liulishuo.optimizer.boot

import java.util.concurrent.CopyOnWriteArraySet

open class TaskRef {

  var task: BootState? = null
    private set

  var description: String = "defaultTask"
    private set

  internal val startCallbacks = CopyOnWriteArraySet<() -> Unit>()

  internal val endCallbacks = CopyOnWriteArraySet<() -> Unit>()

  var startTime: Long = 0

  var endTime: Long = 0

  @Volatile
  var state: Int = QUEUED

  companion object {
    const val QUEUED = 0

    const val RUNNING = 1

    const val COMPLETE = 2
  }

  fun isCompleted(): Boolean = state == COMPLETE
}
