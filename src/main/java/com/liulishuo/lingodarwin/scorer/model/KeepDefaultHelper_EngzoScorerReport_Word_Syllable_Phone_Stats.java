package com.liulishuo.lingodarwin.scorer.model;

import com.liulishuo.gsonkeepdefault.IKeepDefault;

import org.jetbrains.annotations.Nullable;

/**
 * Stateless helper for phone-level Stats; the private constructor leaves the shared instance as
 * the only one.
 */
public final class KeepDefaultHelper_EngzoScorerReport_Word_Syllable_Phone_Stats implements IKeepDefault<EngzoScorerReport.Word.Syllable.Phone.Stats> {
  public static final KeepDefaultHelper_EngzoScorerReport_Word_Syllable_Phone_Stats INSTANCE = new KeepDefaultHelper_EngzoScorerReport_Word_Syllable_Phone_Stats();
  private KeepDefaultHelper_EngzoScorerReport_Word_Syllable_Phone_Stats() {
  }

  /**
   * Reads every property once so that its default value is kept.
   *
   * @param originData the data, may be null
   * @return the same data
   */
  @Override
  @Nullable
  public EngzoScorerReport.Word.Syllable.Phone.Stats tryKeepDefault(
      @Nullable EngzoScorerReport.Word.Syllable.Phone.Stats originData) {
    // Null comes back unchanged, so the accessor calls below never run on a missing object.
    if (originData == null) {
      return originData;
    }
    // Results are deliberately unused; every property of Stats needs one call here or its default
    // is not kept.
    originData.getStart();
    originData.getEnd();
    originData.getPost();
    originData.blw();
    originData.blx();
    return originData;
  }
}
