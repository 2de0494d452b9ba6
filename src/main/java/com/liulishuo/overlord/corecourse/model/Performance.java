/*
 * Holds a learner's performance summary: a performance level and a study quality, each stored as a
 * number plus a separate display text, and a total activity count. It has only getters and
 * setters. The number and its text are stored independently, so nothing keeps them consistent.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class Performance implements Serializable {

  private String performanceLevelText;
  private int performanceLevel;
  private int totalActivity;
  private int studyQuality;
  private String studyQualityText;

  public String getPerformanceLevelText() {
    return performanceLevelText;
  }

  public void setPerformanceLevelText(String performanceLevelText) {
    this.performanceLevelText = performanceLevelText;
  }

  public int getPerformanceLevel() {
    return performanceLevel;
  }

  public void setPerformanceLevel(int performanceLevel) {
    this.performanceLevel = performanceLevel;
  }

  public int getTotalActivity() {
    return totalActivity;
  }

  public void setTotalActivity(int totalActivity) {
    this.totalActivity = totalActivity;
  }

  public String getStudyQualityText() {
    return studyQualityText;
  }

  public void setStudyQualityText(String studyQualityText) {
    this.studyQualityText = studyQualityText;
  }

  public int getStudyQuality() {
    return studyQuality;
  }

  public void setStudyQuality(int studyQuality) {
    this.studyQuality = studyQuality;
  }
}
