/*
 * Supplies five ordinal-indexed arrays for switches over ActivityType, each built in the static
 * initializer. A constant missing from an array reads 0 and therefore matches no case.
 */
package com.liulishuo.overlord.corecourse.adapter;

/**
 * Ordinal-to-case tables for the switches over {@link BaseSpeakAdapter.ActivityType}.
 */
public final class PtLevelSwitchMaps
{
  public static final int[] $EnumSwitchMapping$0 = new int[BaseSpeakAdapter.ActivityType.values().length];
  public static final int[] $EnumSwitchMapping$1;
  public static final int[] $EnumSwitchMapping$2;
  public static final int[] $EnumSwitchMapping$3;
  public static final int[] $EnumSwitchMapping$4;

  static
  {
    // Tables 0 to 3 each pick out one constant as case 1: PT, PL, LEVEL_TEST and SL, in that
    // order.
    $EnumSwitchMapping$0[BaseSpeakAdapter.ActivityType.PT.ordinal()] = 1;
    $EnumSwitchMapping$1 = new int[BaseSpeakAdapter.ActivityType.values().length];
    $EnumSwitchMapping$1[BaseSpeakAdapter.ActivityType.PL.ordinal()] = 1;
    $EnumSwitchMapping$2 = new int[BaseSpeakAdapter.ActivityType.values().length];
    $EnumSwitchMapping$2[BaseSpeakAdapter.ActivityType.LEVEL_TEST.ordinal()] = 1;
    $EnumSwitchMapping$3 = new int[BaseSpeakAdapter.ActivityType.values().length];
    $EnumSwitchMapping$3[BaseSpeakAdapter.ActivityType.SL.ordinal()] = 1;
    // Table 4 numbers PT, SL, PL and LEVEL_TEST from 1 to 4 and leaves MISTAKE_COLLECTION at 0.
    $EnumSwitchMapping$4 = new int[BaseSpeakAdapter.ActivityType.values().length];
    $EnumSwitchMapping$4[BaseSpeakAdapter.ActivityType.PT.ordinal()] = 1;
    $EnumSwitchMapping$4[BaseSpeakAdapter.ActivityType.SL.ordinal()] = 2;
    $EnumSwitchMapping$4[BaseSpeakAdapter.ActivityType.PL.ordinal()] = 3;
    $EnumSwitchMapping$4[BaseSpeakAdapter.ActivityType.LEVEL_TEST.ordinal()] = 4;
  }
}
