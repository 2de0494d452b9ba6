/*
 * Supplies a report whose type is bound to LocalScorerReport, exposing its overall score.
 */
package com.liulishuo.lingodarwin.scorer.control;

import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport;

public abstract interface ScorerReportProvider<Report extends LocalScorerReport> {
  public abstract Report getReport();
}
