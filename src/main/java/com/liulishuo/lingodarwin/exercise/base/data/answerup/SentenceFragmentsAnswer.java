/*
 * Holds the sentence fragments a learner submitted as strings, in list order, and a correctness
 * flag, both printed by toString.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class SentenceFragmentsAnswer implements Serializable {
  public List<String> answers;
  public boolean correct;

  @Override
  public String toString() {
    return "SentenceFragmentsAnswer{"
        + "answers=" + answers
        + ", correct=" + correct
        + '}';
  }
}
