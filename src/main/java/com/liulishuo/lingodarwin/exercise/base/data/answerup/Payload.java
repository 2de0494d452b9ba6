/*
 * Wraps a list of AnswerModel records in one serializable object whose only field is named
 * payload.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class Payload implements Serializable {
  public List<AnswerModel> payload;
}
