/*
 * Holds a number-matching answer as text plus a correctness flag; text starts as an empty string,
 * so toString prints no null unless it is reassigned.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class NumberMatchingAnswer implements Serializable {
  public String text = "";
  public boolean correct;

  @NonNull
  @Override
  public String toString() {
    return "NumberMatchingAnswer{"
        + "text=" + text
        + ", correct=" + correct
        + '}';
  }
}
