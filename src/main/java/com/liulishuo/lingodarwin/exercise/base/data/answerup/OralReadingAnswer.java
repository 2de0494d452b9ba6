/*
 * Holds an oral-reading float score with lists of DeliteScore and AudioStorage entries; the
 * RawScoreDetailModel list is marked deprecated.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class OralReadingAnswer implements Serializable {
  public float score;

  @Deprecated
  public List<RawScoreDetailModel> audioScoreDetail;
  public List<DeliteScore> deliteScore;
  public List<AudioStorage> storage;
}
