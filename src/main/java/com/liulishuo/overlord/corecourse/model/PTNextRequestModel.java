/*
 * Holds the placement-test report sent to ask for the next step: callback parameters taken from a
 * PTNextResponseModel, one ActivityResultsEntity per activity with its attempts, a flag for
 * whether the results come from warm-up, and a warm-up switch. Callers fill it through setters and
 * addAttempt, then read it back through getters. Nothing here validates the data or sends it.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 定级测试上报模型
 */
public class PTNextRequestModel {

  /**
   * These are the codes stored in warmupSwitch. The default value 0 from field initialization
   * means neither forceWarmup nor skipWarmup has been called.
   */
  private static final int FORCE_WARMUP = 1;
  private static final int SKIP_WARMUP = 2;

  /**
   * Taken from the previous response's CbParamsEntity so it can be passed back with the next
   * request. It is held by reference.
   */
  private PTNextResponseModel.CbParamsEntity cbParams;
  private List<ActivityResultsEntity> activityResults;
  private boolean isWarmupResults;

  /**
   * Holds 0, FORCE_WARMUP or SKIP_WARMUP. Whichever of forceWarmup or skipWarmup was called last
   * wins, and no method here sets it back to 0.
   */
  private int warmupSwitch;

  public int getWarmupSwitch() {
    return warmupSwitch;
  }

  // 强制预热
  public void forceWarmup() {
    warmupSwitch = FORCE_WARMUP;
  }

  // 跳过预热
  public void skipWarmup() {
    warmupSwitch = SKIP_WARMUP;
  }

  public void setCbParams(PTNextResponseModel.CbParamsEntity cbParams) {
    this.cbParams = cbParams;
  }

  public void setActivityResults(
      List<ActivityResultsEntity> activityResults) {
    this.activityResults = activityResults;
  }

  public void setIsWarmupResults(boolean warmupResults) {
    this.isWarmupResults = warmupResults;
  }

  public PTNextResponseModel.CbParamsEntity getCbParams() {
    return cbParams;
  }

  public List<ActivityResultsEntity> getActivityResults() {
    return activityResults;
  }

  public boolean isWarmupResults() {
    return isWarmupResults;
  }

  @Override
  public String toString() {
    return "PTNextRequestModel{" +
        "cbParams=" + cbParams +
        ", activityResults=" + activityResults +
        ", warmupSwitch=" + warmupSwitch +
        '}';
  }

  public static class ActivityResultsEntity implements Serializable {

    private String activityId;
    private int activityType;
    /**
     * Starts as an empty list so addAttempt works without a call to setAttempts. If null is passed
     * to setAttempts, every later addAttempt call throws NullPointerException.
     */
    private List<ActivityAttemptEntity> attempts = new ArrayList<>();

    public void setActivityId(String activityId) {
      this.activityId = activityId;
    }

    public void setActivityType(int activityType) {
      this.activityType = activityType;
    }

    public String getActivityId() {
      return activityId;
    }

    public int getActivityType() {
      return activityType;
    }

    public List<ActivityAttemptEntity> getAttempts() {
      return attempts;
    }

    public void setAttempts(
        List<ActivityAttemptEntity> attempts) {
      this.attempts = attempts;
    }

    /**
     * Appends in call order, so attempts keeps the order in which they were recorded. This
     * overload also attaches a SpeechResultEntity that holds the keyword average score.
     */
    public void addAttempt(int score, boolean timeout, int keywordAverageScore) {
      attempts.add(new ActivityAttemptEntity(score, timeout, keywordAverageScore));
    }

    /**
     * Appends an attempt whose speechResult stays null, unlike the three-argument overload.
     */
    public void addAttempt(int score, boolean timeout) {
      attempts.add(new ActivityAttemptEntity(score, timeout));
    }

    @Override
    public String toString() {
      return "ActivityResultsEntity{" +
          "activityId='" + activityId + '\'' +
          ", activityType=" + activityType +
          ", attempts=" + attempts +
          '}';
    }

    public static class ActivityAttemptEntity implements Serializable {

      private int score;
      private boolean timeout;
      /**
       * Null unless the three-argument constructor built it or setSpeechResult set it.
       */
      private ActivityAttemptEntity.SpeechResultEntity speechResult;

      public ActivityAttemptEntity(int score, boolean timeout, int keywordAverageScore) {
        this.score = score;
        this.timeout = timeout;
        speechResult = new SpeechResultEntity(keywordAverageScore);
      }

      /**
       * Leaves speechResult null. The toString output then shows speechResult=null.
       */
      public ActivityAttemptEntity(int score, boolean timeout) {
        this.score = score;
        this.timeout = timeout;
      }

      public void setScore(int score) {
        this.score = score;
      }

      public int getScore() {
        return score;
      }

      public void setTimeout(boolean timeout) {
        this.timeout = timeout;
      }

      public boolean isTimeout() {
        return timeout;
      }

      public void setSpeechResult(
          ActivityAttemptEntity.SpeechResultEntity speechResult) {
        this.speechResult = speechResult;
      }

      public ActivityAttemptEntity.SpeechResultEntity getSpeechResult() {
        return speechResult;
      }

      @Override
      public String toString() {
        return "ActivityAttemptEntity{" +
            "score=" + score +
            ", timeout=" + timeout +
            ", speechResult=" + speechResult +
            '}';
      }

      public static class SpeechResultEntity implements Serializable {

        private int keywordAverageScore;

        public SpeechResultEntity(int keywordAverageScore) {
          this.keywordAverageScore = keywordAverageScore;
        }

        public void setKeywordAverageScore(int keywordAverageScore) {
          this.keywordAverageScore = keywordAverageScore;
        }

        public int getKeywordAverageScore() {
          return keywordAverageScore;
        }

        @Override
        public String toString() {
          return "SpeechResultEntity{" +
              "keywordAverageScore=" + keywordAverageScore +
              '}';
        }
      }
    }
  }
}
