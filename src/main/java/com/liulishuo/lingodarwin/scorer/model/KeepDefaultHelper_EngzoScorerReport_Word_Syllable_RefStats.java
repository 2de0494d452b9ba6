package com.liulishuo.lingodarwin.scorer.model;

import com.liulishuo.gsonkeepdefault.IKeepDefault;

import org.jetbrains.annotations.Nullable;

/**
 * Stateless helper for syllable-level RefStats; reached only via the shared instance.
 */
public final class KeepDefaultHelper_EngzoScorerReport_Word_Syllable_RefStats implements IKeepDefault<EngzoScorerReport.Word.Syllable.RefStats> {
  public static final KeepDefaultHelper_EngzoScorerReport_Word_Syllable_RefStats INSTANCE = new KeepDefaultHelper_EngzoScorerReport_Word_Syllable_RefStats();
  private KeepDefaultHelper_EngzoScorerReport_Word_Syllable_RefStats() {
  }

  /**
   * Reads every property once so that its default value is kept.
   *
   * @param originData the data, may be null
   * @return the same data
   */
  @Override
  @Nullable
  public EngzoScorerReport.Word.Syllable.RefStats tryKeepDefault(
      @Nullable EngzoScorerReport.Word.Syllable.RefStats originData) {
    // A null argument is returned unchanged instead of being read.
    if (originData == null) {
      return originData;
    }
    // Return values are thrown away on purpose; each accessor call keeps one default, so a new
    // property needs a new line.
    originData.getStart();
    originData.getEnd();
    originData.ble();
    originData.blf();
    originData.bly();
    originData.blz();
    return originData;
  }
}
