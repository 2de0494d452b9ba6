package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;

/**
 * One part of an answer (a blank, a word, an option): the text the user gave and whether it is
 * right.
 */
public class AnswerDetail implements Serializable {
  public String text;
  public boolean correct;

  public AnswerDetail() {
  }

  public AnswerDetail(String text, boolean correct) {
    this.text = text;
    this.correct = correct;
  }

  @Override
  public String toString() {
    return "AnswerDetail{"
        + "text='" + text + '\''
        + ", correct=" + correct
        + '}';
  }
}
