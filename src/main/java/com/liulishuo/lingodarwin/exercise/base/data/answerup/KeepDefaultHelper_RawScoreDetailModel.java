/*
 * Implements DefaultValueKeeper for RawScoreDetailModel through one shared INSTANCE with a private
 * constructor. Null passes straight through. An object whose word list is set is returned
 * unchanged, and otherwise a fresh object is built from the same values.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.util.List;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_RawScoreDetailModel implements DefaultValueKeeper<RawScoreDetailModel> {
  public static final KeepDefaultHelper_RawScoreDetailModel INSTANCE = new KeepDefaultHelper_RawScoreDetailModel();

  private KeepDefaultHelper_RawScoreDetailModel() {
  }
  
  @Override
  public RawScoreDetailModel tryKeepDefault(final RawScoreDetailModel realObject) {
    if (realObject == null) return realObject;
      
    realObject.getOverall();
    realObject.getPronunciation();
    realObject.getIntegrity();
    realObject.getFluency();
    // Only the word list is null-checked, so a non-null list returns the very same instance
    // whatever the four scores hold.
    if (realObject.getWords() != null) {
        return realObject;
      }
    new RawScoreDetailModel();
    realObject.getOverall();
    final float overall = realObject.getOverall();
    realObject.getPronunciation();
    final float pronunciation = realObject.getPronunciation();
    realObject.getIntegrity();
    final float integrity = realObject.getIntegrity();
    realObject.getFluency();
    final float fluency = realObject.getFluency();
    final List<RawScoreDetailModel.WordScore> words = realObject.getWords();
    
    // Rebuilds through the five-argument constructor in the order overall, pronunciation,
    // integrity, fluency, words, reusing the null word list as it stands.
    return new RawScoreDetailModel(overall, pronunciation, integrity, fluency, words);
  }
}
