/*
 * Holds the AnswerDetail entries from a click-and-drag exercise and whether the result was
 * correct, both printed by toString.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class ClickAndDragAnswer implements Serializable {
  public List<AnswerDetail> answers;
  public boolean correct;

  @Override
  public String toString() {
    return "ClickAndDragAnswer{"
        + "answers=" + answers
        + ", correct=" + correct
        + '}';
  }
}
