/*
 * Implements DefaultValueKeeper for DialoguePracticeStemAnswer through one shared INSTANCE. Null
 * is returned as is, and when audioId, deliteScore and storage are all non-null the same object
 * comes back. If any of the three is null, a new object is built from those same values by the
 * three-argument constructor.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_DialoguePracticeStemAnswer implements DefaultValueKeeper<DialoguePracticeStemAnswer> {
  public static final KeepDefaultHelper_DialoguePracticeStemAnswer INSTANCE = new KeepDefaultHelper_DialoguePracticeStemAnswer();

  private KeepDefaultHelper_DialoguePracticeStemAnswer() {
  }
  
  @Override
  public DialoguePracticeStemAnswer tryKeepDefault(final DialoguePracticeStemAnswer realObject) {
    if (realObject == null) return realObject;
      
    if (realObject.getAudioId() != null &&
          realObject.getDeliteScore() != null &&
          realObject.getStorage() != null) {
        return realObject;
      }
    new DialoguePracticeStemAnswer();
    
    return new DialoguePracticeStemAnswer(realObject.getAudioId(), realObject.getDeliteScore(), realObject.getStorage());
  }
}
