/*
 * Schedules blocks by posting them to Handlers: either the main looper or one background
 * HandlerThread started on first use, so worker blocks run one at a time, in order.
 */
package com.liulishuo.llspay

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

internal object ThreadDispatcher : Scheduler {

  val worker by lazy {
    val worker = HandlerThread("llspay-worker")
    worker.start()
    Handler(worker.looper)
  }

  val mainThread by lazy {
    Handler(Looper.getMainLooper())
  }

  override fun runOnMainThread(block: () -> Unit) {
    mainThread.post(block)
  }

  override fun runOnWorker(block: () -> Unit) {
    worker.post(block)
  }
}
