/*
 * Implements DefaultValueKeeper for RawScoreDetailModel.WordScore through one shared INSTANCE.
 * Null passes through, and an object whose word and scores are both non-null is returned as is.
 * Otherwise a new WordScore is built from the same word and scores by the two-argument
 * constructor.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_RawScoreDetailModel_WordScore implements DefaultValueKeeper<RawScoreDetailModel.WordScore> {
  public static final KeepDefaultHelper_RawScoreDetailModel_WordScore INSTANCE = new KeepDefaultHelper_RawScoreDetailModel_WordScore();

  private KeepDefaultHelper_RawScoreDetailModel_WordScore() {
  }
  
  @Override
  public RawScoreDetailModel.WordScore tryKeepDefault(final RawScoreDetailModel.WordScore realObject) {
    if (realObject == null) return realObject;
      
    if (realObject.getWord() != null &&
          realObject.getScores() != null) {
        return realObject;
      }
    new RawScoreDetailModel.WordScore();
    
    return new RawScoreDetailModel.WordScore(realObject.getWord(), realObject.getScores());
  }
}
