/*
 * Records an audio-matching answer as a boolean choice plus whether it was judged correct;
 * toString prints both.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;

public class AudioMatchingAnswer implements Serializable {
  public boolean answer;
  public boolean correct;

  @Override
  public String toString() {
    return "AudioMatchingAnswer{"
        + "answer=" + answer
        + ", correct=" + correct
        + '}';
  }
}
