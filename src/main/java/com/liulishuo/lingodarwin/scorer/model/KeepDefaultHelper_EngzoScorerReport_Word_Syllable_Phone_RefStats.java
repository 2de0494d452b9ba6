package com.liulishuo.lingodarwin.scorer.model;

import com.liulishuo.gsonkeepdefault.IKeepDefault;

import org.jetbrains.annotations.Nullable;

/**
 * Stateless helper for phone-level RefStats; reached only through the shared instance.
 */
public final class KeepDefaultHelper_EngzoScorerReport_Word_Syllable_Phone_RefStats implements IKeepDefault<EngzoScorerReport.Word.Syllable.Phone.RefStats> {
  public static final KeepDefaultHelper_EngzoScorerReport_Word_Syllable_Phone_RefStats INSTANCE = new KeepDefaultHelper_EngzoScorerReport_Word_Syllable_Phone_RefStats();
  private KeepDefaultHelper_EngzoScorerReport_Word_Syllable_Phone_RefStats() {
  }

  /**
   * Reads every property once so that its default value is kept.
   *
   * @param originData the data, may be null
   * @return the same data
   */
  @Override
  @Nullable
  public EngzoScorerReport.Word.Syllable.Phone.RefStats tryKeepDefault(
      @Nullable EngzoScorerReport.Word.Syllable.Phone.RefStats originData) {
    // Null is handed back as is, keeping the method safe to chain on optional report parts.
    if (originData == null) {
      return originData;
    }
    // Calls are made only for their side effect on defaults; this list must match the properties
    // of RefStats exactly.
    originData.getStart();
    originData.getEnd();
    originData.getPost();
    originData.blw();
    originData.blx();
    return originData;
  }
}
