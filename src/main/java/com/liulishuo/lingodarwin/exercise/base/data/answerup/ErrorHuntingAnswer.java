/*
 * Holds the AnswerDetail entries picked in an error-hunting exercise and whether they were
 * correct, both printed by toString.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class ErrorHuntingAnswer implements Serializable {
  public List<AnswerDetail> answers;
  public boolean correct;

  @Override
  public String toString() {
    return "ErrorHuntingAnswer{"
        + "answers=" + answers
        + ", correct=" + correct
        + '}';
  }
}
