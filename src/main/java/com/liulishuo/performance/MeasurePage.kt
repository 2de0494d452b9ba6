/*
 * Names a page to measure and builds a PageSwitchTracker for it from the given actions.
 */
package com.liulishuo.performance

/**
 * 需要测量的页面
 */
data class MeasurePage(val name: String) {

  /**
   * 用给定的方法测量该页面
   */
  fun measure(vararg methods: PerfAction): PerfTracker {
    return PageSwitchTracker(this, *methods)
  }
}
