package com.liulishuo.lingodarwin.scorer.model;

import com.liulishuo.gsonkeepdefault.IKeepDefault;

import org.jetbrains.annotations.Nullable;

/**
 * Stateless helper for Stats; use the shared instance, as the private constructor blocks any
 * other.
 */
public final class KeepDefaultHelper_EngzoScorerReport_Word_Stats implements IKeepDefault<EngzoScorerReport.Word.Stats> {
  public static final KeepDefaultHelper_EngzoScorerReport_Word_Stats INSTANCE = new KeepDefaultHelper_EngzoScorerReport_Word_Stats();
  private KeepDefaultHelper_EngzoScorerReport_Word_Stats() {
  }

  /**
   * Reads every property once so that its default value is kept.
   *
   * @param originData the data, may be null
   * @return the same data
   */
  @Override
  @Nullable
  public EngzoScorerReport.Word.Stats tryKeepDefault(
      @Nullable EngzoScorerReport.Word.Stats originData) {
    // A null report part passes straight through, so no accessor is ever called on null.
    if (originData == null) {
      return originData;
    }
    // Each call's result is ignored; the call alone keeps that property's default, so dropping a
    // line loses it.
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
