/*
 * A PerfAction that records the event name as a PerformanceMonitor mark, ignoring the page.
 */
package com.liulishuo.performance

/**
 * 把事件名交给 PerformanceMonitor 记录
 */
object EventLogger : PerfAction(), (MeasurePage, String) -> Unit {
  override fun invoke(p1: MeasurePage, eventName: String) {
    PerformanceMonitor.addMark(eventName)
  }
}
