/*
 * Provides one shared executor for background work, built on first access.
 */
package com.liulishuo.lingodns.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object IoExecutors {
    /**
     * No threads stay alive while idle, and the thread count has no real cap. The SynchronousQueue
     * holds no tasks, so a new thread starts whenever none is free. Threads idle for 60 seconds
     * exit.
     */
    val io: ExecutorService by lazy { ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), ThreadFactory { runnable -> Thread(runnable, "LingoDns Worker Thread") }) }
}
