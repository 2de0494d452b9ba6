/*
 * Factory whose create always returns a new ReporterRegistry.
 */
package com.liulishuo.performance

/**
 * 监控器的工厂
 */
abstract class MonitorFactory {
  companion object {
    @JvmStatic
    fun create(): MonitorFactory {
      return ReporterRegistry()
    }
  }
}
