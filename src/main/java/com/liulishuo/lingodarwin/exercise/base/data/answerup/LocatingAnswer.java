/*
 * Stores a locating answer as a single string with a correctness flag; toString prints both.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;

public class LocatingAnswer implements Serializable {
  public String answer;
  public boolean correct;

  @Override
  public String toString() {
    return "LocatingAnswer{"
        + "answer='" + answer
        + ", correct=" + correct
        + '}';
  }
}
