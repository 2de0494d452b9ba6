/*
 * Default-value keeper for a word's Score: null passes through, otherwise the same object is
 * returned after its four getters are called and their results discarded, so no new Score is
 * built.
 */
package com.liulishuo.lingodarwin.scorer.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_EngzoScorerReport_Word_Score implements DefaultValueKeeper<EngzoScorerReport.Word.Score> {
  public static final KeepDefaultHelper_EngzoScorerReport_Word_Score INSTANCE = new KeepDefaultHelper_EngzoScorerReport_Word_Score();

  private KeepDefaultHelper_EngzoScorerReport_Word_Score() {
  }
  
  @Override
  public EngzoScorerReport.Word.Score tryKeepDefault(EngzoScorerReport.Word.Score score) {
    if (score == null) return score;
    score.getOverall();
    score.getPronunciation();
    score.getLinked();
    score.getLinkable();
      return score;
  }
}
