/*
 * Holds the items to be processed in batches. items is lateinit and must be set before any batch
 * reads it.
 */
package com.liulishuo.performance

/**
 * 分批处理 Item 的过程
 */
internal class BatchProcessor : PerformanceConfig {

  abstract class Batch {
    val startIndex: Int = 0
    val size: Int = 0

    abstract fun process(items: List<Long>)
  }

  companion object {}

  /**
   * 需要分批处理的数据
   */
  lateinit var items: List<Long>
}
