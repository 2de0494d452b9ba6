/*
 * Holds the AnswerDetail entries chosen in a multi-choice-question-7 exercise and a correctness
 * flag, both printed by toString.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class MultiChoiceQuestion7Answer implements Serializable {
  public List<AnswerDetail> answers;
  public boolean correct;

  @Override
  public String toString() {
    return "MultiChoiceQuestion7Answer{"
        + "answers=" + answers
        + ", correct=" + correct
        + '}';
  }
}
