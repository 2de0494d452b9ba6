/*
 * Holds a multiple-choice answer as a single answer string, a list of chosen options, a type code
 * and a correctness flag.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class MultiChoiceQuestionAnswer implements Serializable {

  /**
   * Codes used by answerType here and in MultiChoiceOption: 1 text, 2 audio, 3 picture.
   */
  public static final int TYPE_TEXT = 1;
  public static final int TYPE_AUDIO = 2;
  public static final int TYPE_PICTURE = 3;

  public String answer;
  public List<MultiChoiceOption> answers;
  public int answerType;
  public boolean correct;

  @Override
  public String toString() {
    return "MultiChoiceQuestionAnswer{"
        + "answer='" + answer + "answers='" + answers
        + ", answerType=" + answerType
        + ", correct=" + correct
        + '}';
  }

  /**
   * One chosen option, carrying its own answer and its own answerType code.
   */
  public static class MultiChoiceOption implements Serializable {
    public String answer;
    public int answerType;
  }

}
