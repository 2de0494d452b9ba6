package com.liulishuo.lingodarwin.scorer.model;

import com.liulishuo.gsonkeepdefault.IKeepDefault;

import org.jetbrains.annotations.Nullable;

/**
 * Stateless helper for ReferenceStats; the single shared instance below is the only way to obtain
 * one, since the constructor is private.
 */
public final class KeepDefaultHelper_EngzoScorerReport_Word_ReferenceStats implements IKeepDefault<EngzoScorerReport.Word.ReferenceStats> {
  public static final KeepDefaultHelper_EngzoScorerReport_Word_ReferenceStats INSTANCE = new KeepDefaultHelper_EngzoScorerReport_Word_ReferenceStats();
  private KeepDefaultHelper_EngzoScorerReport_Word_ReferenceStats() {
  }

  /**
   * Reads every property once so that its default value is kept.
   *
   * @param originData the data, may be null
   * @return the same data
   */
  @Override
  @Nullable
  public EngzoScorerReport.Word.ReferenceStats tryKeepDefault(
      @Nullable EngzoScorerReport.Word.ReferenceStats originData) {
    // Null input is returned unchanged, so callers get null back rather than an exception.
    if (originData == null) {
      return originData;
    }
    // Return values are discarded; only the act of calling each accessor matters, and any accessor
    // added to ReferenceStats must be listed here too.
    originData.getXfLikelihood();
    originData.getStart();
    originData.getEnd();
    originData.getPost();
    originData.au();
    originData.ble();
    originData.blf();
    originData.blg();
    return originData;
  }
}
