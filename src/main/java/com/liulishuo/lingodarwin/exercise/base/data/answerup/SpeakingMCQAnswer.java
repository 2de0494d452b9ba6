/*
 * Holds speaking multiple-choice results as DeliteScore and AudioStorage lists plus a correctness
 * flag.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class SpeakingMCQAnswer implements Serializable {
  public List<DeliteScore> deliteScore;
  public List<AudioStorage> storage;
  public boolean correct;
}
