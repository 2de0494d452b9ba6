/*
 * Holds one speaking-link attempt's DeliteScore and AudioStorage plus a correctness flag.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;

public class SpeakingLinkAnswer implements Serializable {
  public DeliteScore deliteScore;
  public AudioStorage storage;
  public boolean correct;
}
