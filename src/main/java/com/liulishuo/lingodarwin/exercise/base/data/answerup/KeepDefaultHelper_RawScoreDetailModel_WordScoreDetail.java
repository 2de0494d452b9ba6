/*
 * Implements DefaultValueKeeper for RawScoreDetailModel.WordScoreDetail through one shared
 * INSTANCE. tryKeepDefault returns its argument in every case, null included, after reading
 * overall and pronunciation, and never builds a replacement.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_RawScoreDetailModel_WordScoreDetail implements DefaultValueKeeper<RawScoreDetailModel.WordScoreDetail> {
  public static final KeepDefaultHelper_RawScoreDetailModel_WordScoreDetail INSTANCE = new KeepDefaultHelper_RawScoreDetailModel_WordScoreDetail();

  private KeepDefaultHelper_RawScoreDetailModel_WordScoreDetail() {
  }
  
  @Override
  public RawScoreDetailModel.WordScoreDetail tryKeepDefault(final RawScoreDetailModel.WordScoreDetail realObject) {
    if (realObject == null) return realObject;
      
    realObject.getOverall();
    realObject.getPronunciation();

    return realObject;
  }
}
