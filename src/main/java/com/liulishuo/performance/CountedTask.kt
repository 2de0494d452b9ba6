/*
 * Counts calls in an AtomicInteger that can be passed in and shared. The first count calls run
 * onRun; after that, done is set and every call runs onFinished.
 */
package com.liulishuo.performance

import java.util.concurrent.atomic.AtomicInteger

/**
 * 前 count 次调用执行 onRun，之后的调用执行 onFinished
 */
internal abstract class CountedTask(
    private val count: Int = 1,
    val counter: AtomicInteger = AtomicInteger()
) {
  companion object {}

  private var done = false
  operator fun invoke() {
    if (!done) {
      val current = counter.incrementAndGet()
      // With count 1, the first call reaches 1 and runs onRun. The second call reaches 2, sets
      // done and runs onFinished. Later calls skip the counter.
      if (current <= count) {
        onRun()
        return
      } else if (current >= count) {
        done = true
      }
    }
    onFinished()
  }

  /**
   * 实际的工作
   */
  abstract fun onRun()

  /**
   * 超过次数后的调用
   */
  open fun onFinished() {}
}
