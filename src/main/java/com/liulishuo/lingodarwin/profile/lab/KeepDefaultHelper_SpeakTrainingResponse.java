/*
 * Singleton that replaces a null seq in a SpeakTrainingResponse with the seq of a freshly
 * constructed default instance. A null input is returned as is, and an input whose seq is already
 * set is returned as the same object. Otherwise a new response is built from the input's other
 * values plus the default seq, so callers must use the returned object rather than the one they
 * passed in.
 */
package com.liulishuo.lingodarwin.profile.lab;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_SpeakTrainingResponse
  implements DefaultValueKeeper<SpeakTrainingResponse>
{
  public static final KeepDefaultHelper_SpeakTrainingResponse INSTANCE = new KeepDefaultHelper_SpeakTrainingResponse();
  
  private KeepDefaultHelper_SpeakTrainingResponse() {}
  
  @Override
  public SpeakTrainingResponse tryKeepDefault(SpeakTrainingResponse origin)
  {
    if (origin == null) {
      return origin;
    }
    // The results of these getter calls are discarded, so when seq is set the input is returned
    // unchanged.
    origin.getMilestoneID();
    if (origin.getSeq() != null) {
      origin.getTotalNum();
      origin.getDoneNum();
      origin.getNinetyNum();
      origin.getScore();
      origin.getPracticeNum();
      origin.getStudyTimeInSec();
      return origin;
    }
    // A missing seq is taken from a default instance; the other fields are copied as they are.
    SpeakTrainingResponse def = new SpeakTrainingResponse();
    origin.getMilestoneID();
    int milestoneID = origin.getMilestoneID();
    String seq = origin.getSeq() == null ? def.getSeq() : origin.getSeq();
    origin.getTotalNum();
    int totalNum = origin.getTotalNum();
    origin.getDoneNum();
    int doneNum = origin.getDoneNum();
    origin.getNinetyNum();
    int ninetyNum = origin.getNinetyNum();
    origin.getScore();
    int score = origin.getScore();
    origin.getPracticeNum();
    int practiceNum = origin.getPracticeNum();
    origin.getStudyTimeInSec();
    int studyTimeInSec = origin.getStudyTimeInSec();
    return new SpeakTrainingResponse(milestoneID, seq, totalNum, doneNum, ninetyNum, score, practiceNum, studyTimeInSec);
  }
}
