/*
 * Implements DefaultValueKeeper for DialoguePracticeAnswer through one shared, stateless INSTANCE.
 * A null input comes back as null, and an object with a non-null answer list comes back unchanged.
 * Otherwise a new object is built from the same answer and correct values through the two-argument
 * constructor, so whatever that constructor does with a null list applies.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.util.List;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_DialoguePracticeAnswer implements DefaultValueKeeper<DialoguePracticeAnswer> {
  public static final KeepDefaultHelper_DialoguePracticeAnswer INSTANCE = new KeepDefaultHelper_DialoguePracticeAnswer();

  private KeepDefaultHelper_DialoguePracticeAnswer() {
  }
  
  @Override
  public DialoguePracticeAnswer tryKeepDefault(final DialoguePracticeAnswer realObject) {
    if (realObject == null) return realObject;
      
    if (realObject.getAnswer() != null) {
        realObject.getCorrect();
        return realObject;
      }
    new DialoguePracticeAnswer();
    final List<DialoguePracticeStemAnswer> answer = realObject.getAnswer();
    realObject.getCorrect();
    final boolean correct = realObject.getCorrect();
    
    return new DialoguePracticeAnswer(answer, correct);
  }
}
