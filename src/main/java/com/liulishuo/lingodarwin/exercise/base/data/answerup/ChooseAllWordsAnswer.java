/*
 * Holds the AnswerDetail entries a learner gave in a choose-all-words exercise and a correctness
 * flag, both printed by toString.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class ChooseAllWordsAnswer implements Serializable {
  public List<AnswerDetail> answers;
  public boolean correct;

  @Override
  public String toString() {
    return "ChooseAllWordsAnswer{"
        + "answers=" + answers
        + ", correct=" + correct
        + '}';
  }
}
