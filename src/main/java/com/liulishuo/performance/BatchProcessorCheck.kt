/*
 * Gives a batch its slice of the outer processor's items only when the batch fits within the
 * limit. The result tells whether the batch was processed.
 */
package com.liulishuo.performance

private class BatchProcessorCheck(private val outer: BatchProcessor, private val size: Int) : (BatchProcessor.Batch) -> Boolean {
  /**
   * 这一批在 size 范围内时处理它
   *
   * @return 这一批被处理时返回 true
   */
  override fun invoke(it: BatchProcessor.Batch): Boolean {
    // The batch fits when startIndex + size is at most the limit. For example, start 4 with size 3
    // passes for a limit of 7 but not for 6.
    val unfinished = it.startIndex + it.size <= this.size
    if (unfinished) {
      val items = outer.items.subList(it.startIndex, it.size)
      it.process(items)
      return unfinished
    } else {
      return unfinished
    }
  }
}
