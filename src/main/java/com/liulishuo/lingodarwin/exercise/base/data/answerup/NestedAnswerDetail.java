/*
 * Wraps one list of AnswerDetail so that DictationAnswer can hold a list of such lists.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class NestedAnswerDetail implements Serializable {

  /**
   * Keeps the given list reference itself rather than copying it, so later changes to that list
   * show here.
   */
  public NestedAnswerDetail(List<AnswerDetail> answerDetails) {
    nestedAnswer = answerDetails;
  }

  public List<AnswerDetail> nestedAnswer;

  @Override
  public String toString() {
    return "NestedAnswerDetail{"
        + "nestedAnswer=" + nestedAnswer
        + '}';
  }
}
