/*
 * Holds the AnswerDetail entries a learner filled into a cloze exercise and a correctness flag,
 * both printed by toString.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class ClozeAnswer implements Serializable {
  public List<AnswerDetail> answers;
  public boolean correct;

  @Override
  public String toString() {
    return "ClozeAnswer{"
        + "answers=" + answers
        + ", correct=" + correct
        + '}';
  }
}
