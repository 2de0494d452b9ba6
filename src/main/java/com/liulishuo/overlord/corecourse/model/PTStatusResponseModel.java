/*
 * Status reply holding an FAQ url, a finished count and the remaining chances. Availability is
 * left to the base class, and no field here is checked or bounded.
 */
package com.liulishuo.overlord.corecourse.model;

/**
 * 定级返回模型
 */
public class PTStatusResponseModel extends BasePTResponseModel {

  private String faqUrl;
  private int finishedCount;
  private int remainPtChance;

  public String getFaqUrl() {
    return faqUrl;
  }

  public void setFaqUrl(String faqUrl) {
    this.faqUrl = faqUrl;
  }

  public int getFinishedCount() {
    return finishedCount;
  }

  public void setFinishedCount(int finishedCount) {
    this.finishedCount = finishedCount;
  }

  public int getRemainPtChance() {
    return remainPtChance;
  }

  public void setRemainPtChance(int remainPtChance) {
    this.remainPtChance = remainPtChance;
  }
}
