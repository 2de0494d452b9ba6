/*
 * Holds the word fragments a learner submitted as a list of strings and a correctness flag, both
 * printed by toString.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class WordFragmentsAnswer implements Serializable {
  public List<String> fragment;
  public boolean correct;

  @Override
  public String toString() {
    return "WordFragmentsAnswer{"
        + "fragment=" + fragment
        + ", correct=" + correct
        + '}';
  }
}
