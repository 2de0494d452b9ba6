/*
 * Holds a dictation answer as a list of NestedAnswerDetail groups, each wrapping its own
 * AnswerDetail list, plus a correctness flag.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class DictationAnswer implements Serializable {
  public List<NestedAnswerDetail> answers;
  public boolean correct;

  @Override
  public String toString() {
    return "DictationAnswer{"
        + "answers=" + answers
        + ", correct=" + correct
        + '}';
  }
}
