package com.liulishuo.llspay

/**
 * Where the library runs its steps: UI work on the main thread, requests and parsing on a worker.
 */
interface Scheduler {
  fun runOnMainThread(block: () -> Unit)

  fun runOnWorker(block: () -> Unit)
}
