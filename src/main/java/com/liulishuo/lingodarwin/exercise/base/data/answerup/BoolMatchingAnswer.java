/*
 * Records a bool-matching answer as a boolean choice plus a correctness flag; toString prints both
 * values.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;

public class BoolMatchingAnswer implements Serializable {
  public boolean answer;
  public boolean correct;

  @Override
  public String toString() {
    return "BoolMatchingAnswer{"
        + "answer=" + answer
        + ", correct=" + correct
        + '}';
  }
}
