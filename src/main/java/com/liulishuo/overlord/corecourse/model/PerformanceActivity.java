/*
 * Holds the results for one activity: study time, stars earned, stars required to unlock, total
 * stars, coins and a passed flag. Values are stored as given. Nothing here checks stars against
 * totalStars or unlockRequiredStarCount, or derives passed from them.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class PerformanceActivity implements Serializable {

  private int studyTime;
  private int stars;
  private int unlockRequiredStarCount;
  private int totalStars;
  private int coins;
  private boolean passed;

  public int getStudyTime() {
    return studyTime;
  }

  public void setStudyTime(int studyTime) {
    this.studyTime = studyTime;
  }

  public int getStars() {
    return stars;
  }

  public void setStars(int stars) {
    this.stars = stars;
  }

  public int getUnlockRequiredStarCount() {
    return unlockRequiredStarCount;
  }

  public void setUnlockRequiredStarCount(int unlockRequiredStarCount) {
    this.unlockRequiredStarCount = unlockRequiredStarCount;
  }

  public int getTotalStars() {
    return totalStars;
  }

  public void setTotalStars(int totalStars) {
    this.totalStars = totalStars;
  }

  public int getCoins() {
    return coins;
  }

  public void setCoins(int coins) {
    this.coins = coins;
  }

  public boolean isPassed() {
    return passed;
  }

  public void setPassed(boolean passed) {
    this.passed = passed;
  }

}
