package com.liulishuo.performance

import java.util.concurrent.atomic.AtomicInteger

/**
 * A task that runs [runTask] on its first call and [finishTask] on every later one; tasks built
 * with the same [counter] count their calls together.
 */
internal fun CountedTask.Companion.counting(
    counter: AtomicInteger,
    runTask: () -> Unit,
    finishTask: CountedTask.() -> Unit
): CountedTask = object : CountedTask(counter = counter) {
    override fun onRun() = runTask()

    override fun onFinished() = finishTask()
}
