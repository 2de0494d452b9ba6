/*
 * Holds the AnswerDetail entries marked in a spot-errors exercise and a correctness flag, both
 * printed by toString.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class SpotErrorsAnswer implements Serializable {
  public List<AnswerDetail> answers;
  public boolean correct;

  @Override
  public String toString() {
    return "SpotErrorsAnswer{"
        + "answers=" + answers
        + ", correct=" + correct
        + '}';
  }
}
