/*
 * Default-value keeper for EngzoScorerReport: null passes through, a report whose word list and kp
 * node score list are both non-null is returned as is, and otherwise a new report is built from
 * the original's getter values.
 */
package com.liulishuo.lingodarwin.scorer.model;

import com.liulishuo.defaults.DefaultValueKeeper;

import java.util.List;

public final class KeepDefaultHelper_EngzoScorerReport implements DefaultValueKeeper<EngzoScorerReport> {
  public static final KeepDefaultHelper_EngzoScorerReport INSTANCE = new KeepDefaultHelper_EngzoScorerReport();

  private KeepDefaultHelper_EngzoScorerReport() {
  }
  
  @Override
  public EngzoScorerReport tryKeepDefault(EngzoScorerReport report) {
    // Null input is returned unchanged rather than replaced by a default report.
    if (report == null) {
      return report;
    }
    report.getOverall();
    // The early return needs both lists non-null; if either is null, control falls through to
    // rebuilding.
    if (report.getWords() != null) {
      report.getIntegrity();
      report.getFluency();
      report.getPronunciation();
      if (report.getKpNodeScoreList() != null) {
        return report;
      }
    }
      new EngzoScorerReport();
      report.getOverall();
      float overall = report.getOverall();
      List<EngzoScorerReport.Word> words = report.getWords();
      report.getIntegrity();
      float integrity = report.getIntegrity();
      report.getFluency();
      float fluency = report.getFluency();
      report.getPronunciation();
      float pronunciation = report.getPronunciation();
      List<EngzoScorerReport.KPNodeScore> kPNodeScoreList = report.getKpNodeScoreList();
      // Constructor argument order is overall, words, integrity, fluency, pronunciation, then kp
      // node score list.
      return new EngzoScorerReport(overall, words, integrity, fluency, pronunciation, kPNodeScoreList);
  }
}
