/*
 * Holds a text-sequence answer as an ordered list of strings and a correctness flag, both printed
 * by toString.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class TextSequenceAnswer implements Serializable {
  public List<String> answers;
  public boolean correct;

  @Override
  public String toString() {
    return "TextSequenceAnswer{"
        + "answers=" + answers
        + ", correct=" + correct
        + '}';
  }
}
