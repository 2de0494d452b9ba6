/*
 * Holds five int arrays, each indexed by an ActivityType ordinal, that give the case number a
 * switch over that enum branches to. All five are filled once in the static initializer from
 * ordinal() when the class loads, so the arrays follow the enum's current order. Any constant that
 * an array does not list keeps the array default of 0, which matches no case.
 */
package com.liulishuo.overlord.corecourse.adapter;

/**
 * Ordinal-to-case tables for the switches over {@link BaseSpeakAdapter.ActivityType}.
 */
public final class ActivityOrderSwitchMaps
{
  /**
   * Only PT gets a case here (1), and every other constant reads 0.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[BaseSpeakAdapter.ActivityType.values().length];
  public static final int[] $EnumSwitchMapping$1;
  public static final int[] $EnumSwitchMapping$2;
  public static final int[] $EnumSwitchMapping$3;
  public static final int[] $EnumSwitchMapping$4;

  static
  {
    $EnumSwitchMapping$0[BaseSpeakAdapter.ActivityType.PT.ordinal()] = 1;
    $EnumSwitchMapping$1 = new int[BaseSpeakAdapter.ActivityType.values().length];
    $EnumSwitchMapping$1[BaseSpeakAdapter.ActivityType.PT.ordinal()] = 1;
    $EnumSwitchMapping$1[BaseSpeakAdapter.ActivityType.SL.ordinal()] = 2;
    $EnumSwitchMapping$1[BaseSpeakAdapter.ActivityType.PL.ordinal()] = 3;
    $EnumSwitchMapping$1[BaseSpeakAdapter.ActivityType.LEVEL_TEST.ordinal()] = 4;
    $EnumSwitchMapping$1[BaseSpeakAdapter.ActivityType.MISTAKE_COLLECTION.ordinal()] = 5;
    // This holds the same five constants as table 1 in a different order, with SL as case 1 and PL
    // as case 5. So a lookup for PL yields 5 here but 3 in table 1.
    $EnumSwitchMapping$2 = new int[BaseSpeakAdapter.ActivityType.values().length];
    $EnumSwitchMapping$2[BaseSpeakAdapter.ActivityType.SL.ordinal()] = 1;
    $EnumSwitchMapping$2[BaseSpeakAdapter.ActivityType.LEVEL_TEST.ordinal()] = 2;
    $EnumSwitchMapping$2[BaseSpeakAdapter.ActivityType.PT.ordinal()] = 3;
    $EnumSwitchMapping$2[BaseSpeakAdapter.ActivityType.MISTAKE_COLLECTION.ordinal()] = 4;
    $EnumSwitchMapping$2[BaseSpeakAdapter.ActivityType.PL.ordinal()] = 5;
    $EnumSwitchMapping$3 = new int[BaseSpeakAdapter.ActivityType.values().length];
    $EnumSwitchMapping$3[BaseSpeakAdapter.ActivityType.SL.ordinal()] = 1;
    $EnumSwitchMapping$4 = new int[BaseSpeakAdapter.ActivityType.values().length];
    $EnumSwitchMapping$4[BaseSpeakAdapter.ActivityType.SL.ordinal()] = 1;
    $EnumSwitchMapping$4[BaseSpeakAdapter.ActivityType.PT.ordinal()] = 2;
    $EnumSwitchMapping$4[BaseSpeakAdapter.ActivityType.MISTAKE_COLLECTION.ordinal()] = 3;
  }
}
