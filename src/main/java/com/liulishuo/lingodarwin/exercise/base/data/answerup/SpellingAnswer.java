/*
 * Holds the AnswerDetail entries given in a spelling exercise and a correctness flag.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class SpellingAnswer implements Serializable {
  public List<AnswerDetail> answers;
  public boolean correct;
}
