/*
 * Adapts ComputeTask to Runnable, so compute() runs whenever the runnable is executed.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

internal class DeferredComputeRunnable(val computeTask: DubbingCourseDetailActivity.ComputeTask) :
  Runnable {
  override fun run() {
    computeTask.compute()
  }
}
