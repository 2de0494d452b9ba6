/*
 * Gives a result type one property that holds its ScorerMetrics.
 */
package com.liulishuo.lingoscorer

import com.liulishuo.deepscorer.ScorerMetrics

interface DeepScorerOutput {
  val scorerMetrics: ScorerMetrics
}
