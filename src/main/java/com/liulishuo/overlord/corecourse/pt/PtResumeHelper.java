/*
 * Static shortcuts that forward resume checks and resume-count decrements to the shared
 * ResultRepository.
 */
package com.liulishuo.overlord.corecourse.pt;

public class PtResumeHelper {
  /**
   * 判断本地是否可以恢复 PT
   */
  public static boolean canResume() {
    return ResultRepository.getInstance().canResume();
  }

  /**
   * 减少一次 PT 的恢复次数
   */
  public static void decrementResumeTimes() {
    ResultRepository.getInstance().decrementResumeTimes();
  }
}
