/*
 * Serializable state of one level test: a status code, identity fields, lesson counts, score,
 * study durations and unlock descriptions.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import java.io.Serializable;

public class LevelTestInfo implements Serializable {
  /**
   * The codes are not contiguous: 5 and 7 to 9 are unused, and PERFECT is 10. status is a plain
   * int, so values outside this set are not rejected.
   */
  public static final int STATUS_UNKNOWN = 0;
  public static final int STATUS_PENDING = 1;
  public static final int STATUS_LOCKED = 2;
  public static final int STATUS_UNLOCKED = 3;
  public static final int STATUS_FAILED = 4;
  public static final int STATUS_PASSED = 6;
  public static final int STATUS_PERFECT = 10;

  public int status;

  public String id;
  public String name;
  public int seq;

  public int lessonCount;
  public int unpassedLessonCount;
  public int score;
  public long studyDuration;
  public long requiredStudyDuration;
  public String speakingLessonUnlockDesc;
  public String otherLessonUnlockDesc;
  public String totalUnlockDesc;
}
