/*
 * Holds one role-play sentence's raw score and audio id together with its DeliteScore and
 * AudioStorage.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;

public class RolePlaySentenceAnswer implements Serializable {
  public float rawScore;
  public String audioId;

  @Deprecated
  public RawScoreDetailModel audioScoreDetail;
  public DeliteScore deliteScore;
  public AudioStorage storage;
}
