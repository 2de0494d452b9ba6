package com.liulishuo.lingoscorer;

import com.liulishuo.deepscorer.ScorerMetrics;

public interface DeepScorerOutput {
  ScorerMetrics getScorerMetrics();
}
