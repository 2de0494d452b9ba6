package com.liulishuo.lingodarwin.scorer.model;

import com.liulishuo.gsonkeepdefault.IKeepDefault;

import org.jetbrains.annotations.Nullable;

/**
 * Stateless helper for syllable-level Stats; the shared instance is the only one that exists.
 */
public final class KeepDefaultHelper_EngzoScorerReport_Word_Syllable_Stats implements IKeepDefault<EngzoScorerReport.Word.Syllable.Stats> {
  public static final KeepDefaultHelper_EngzoScorerReport_Word_Syllable_Stats INSTANCE = new KeepDefaultHelper_EngzoScorerReport_Word_Syllable_Stats();
  private KeepDefaultHelper_EngzoScorerReport_Word_Syllable_Stats() {
  }

  /**
   * Reads every property once so that its default value is kept.
   *
   * @param originData the data, may be null
   * @return the same data
   */
  @Override
  @Nullable
  public EngzoScorerReport.Word.Syllable.Stats tryKeepDefault(
      @Nullable EngzoScorerReport.Word.Syllable.Stats originData) {
    // Null returns early, untouched, before any accessor is called.
    if (originData == null) {
      return originData;
    }
    // Calls exist only for their effect on defaults; keep this list in step with the properties of
    // Stats.
    originData.getStart();
    originData.getEnd();
    originData.ble();
    originData.blf();
    originData.bly();
    originData.blz();
    return originData;
  }
}
