/*
 * Holds presentation results: raw float scores, a sentence identifier with its type code, and
 * lists of DeliteScore and AudioStorage entries.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup;

import java.io.Serializable;
import java.util.List;

public class PresentationAnswer implements Serializable {
  /**
   * Values for sentenceIdType: 1 for an audio id, 2 for a video clip id.
   */
  public static final int TYPE_AUDIO_ID = 1;
  public static final int TYPE_VIDEO_CLIP_ID = 2;

  public List<Float> rawScores;
  public String sentenceId;//audio id or video clip id, see sentenceIdType
  public int sentenceIdType;

  @Deprecated
  public List<RawScoreDetailModel> audioScoreDetail;
  public List<DeliteScore> deliteScore;
  public List<AudioStorage> storage;
}
