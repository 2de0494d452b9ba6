/*
 * Wraps a Runnable so the wrapped task runs at most once; every later call to run only logs an
 * error.
 */
package com.liulishuo.overlord.corecourse.util

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 有些不希望执行多次的任务，可以用这个类进行包装，这个runnable无论执行多少次都只会执行一次。
 */
class SingleExecutedRunnable(private val realRunnable: Runnable) : Runnable {

    private val hasExecuted = AtomicBoolean()

    override fun run() {
        // compareAndSet checks and marks in one atomic step, so if two threads call run together
        // only one runs the task. The flag is set before running, so a task that throws is not
        // retried.
        if (hasExecuted.compareAndSet(false, true)) {
            realRunnable.run()
        } else {
            CoreCourseLogger.logError("SingleExecutedRunnable", "this runnable has executed")
        }
    }

    companion object
}
