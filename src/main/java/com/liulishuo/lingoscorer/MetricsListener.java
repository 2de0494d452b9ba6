package com.liulishuo.lingoscorer;

import com.liulishuo.deepscorer.ScorerMetrics;

/**
 * Lingo scorer Metrics listener
 */
public interface MetricsListener {
  /**
   * Called from end() with the metrics of the final output, before the result is serialized.
   */
  void accept(ScorerMetrics metrics);
}
