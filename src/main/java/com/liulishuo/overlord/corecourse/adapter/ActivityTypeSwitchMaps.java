/*
 * Defines five lookup arrays sized to ActivityType.values().length and filled in the static
 * initializer. The entry at a constant's ordinal() holds the 1-based case that a switch over
 * ActivityType takes for it. A constant left out of an array reads 0 and so lands in the switch's
 * default branch. The indices come from ordinal() when the class loads, so reordering the enum
 * does not break the lookups.
 */
package com.liulishuo.overlord.corecourse.adapter;

/**
 * Ordinal-to-case tables for the switches over {@link BaseSpeakAdapter.ActivityType}.
 */
public final class ActivityTypeSwitchMaps
{
  public static final int[] $EnumSwitchMapping$0 = new int[BaseSpeakAdapter.ActivityType.values().length];
  public static final int[] $EnumSwitchMapping$1;
  public static final int[] $EnumSwitchMapping$2;
  public static final int[] $EnumSwitchMapping$3;
  public static final int[] $EnumSwitchMapping$4;

  static
  {
    // Table 0 singles out MISTAKE_COLLECTION as case 1, and every other constant reads 0.
    $EnumSwitchMapping$0[BaseSpeakAdapter.ActivityType.MISTAKE_COLLECTION.ordinal()] = 1;
    $EnumSwitchMapping$1 = new int[BaseSpeakAdapter.ActivityType.values().length];
    $EnumSwitchMapping$1[BaseSpeakAdapter.ActivityType.PL.ordinal()] = 1;
    $EnumSwitchMapping$1[BaseSpeakAdapter.ActivityType.SL.ordinal()] = 2;
    $EnumSwitchMapping$1[BaseSpeakAdapter.ActivityType.MISTAKE_COLLECTION.ordinal()] = 3;
    // Tables 2 and 3 hold identical entries: PT is 1, SL 2, PL 3, MISTAKE_COLLECTION 4 and
    // LEVEL_TEST 5.
    $EnumSwitchMapping$2 = new int[BaseSpeakAdapter.ActivityType.values().length];
    $EnumSwitchMapping$2[BaseSpeakAdapter.ActivityType.PT.ordinal()] = 1;
    $EnumSwitchMapping$2[BaseSpeakAdapter.ActivityType.SL.ordinal()] = 2;
    $EnumSwitchMapping$2[BaseSpeakAdapter.ActivityType.PL.ordinal()] = 3;
    $EnumSwitchMapping$2[BaseSpeakAdapter.ActivityType.MISTAKE_COLLECTION.ordinal()] = 4;
    $EnumSwitchMapping$2[BaseSpeakAdapter.ActivityType.LEVEL_TEST.ordinal()] = 5;
    $EnumSwitchMapping$3 = new int[BaseSpeakAdapter.ActivityType.values().length];
    $EnumSwitchMapping$3[BaseSpeakAdapter.ActivityType.PT.ordinal()] = 1;
    $EnumSwitchMapping$3[BaseSpeakAdapter.ActivityType.SL.ordinal()] = 2;
    $EnumSwitchMapping$3[BaseSpeakAdapter.ActivityType.PL.ordinal()] = 3;
    $EnumSwitchMapping$3[BaseSpeakAdapter.ActivityType.MISTAKE_COLLECTION.ordinal()] = 4;
    $EnumSwitchMapping$3[BaseSpeakAdapter.ActivityType.LEVEL_TEST.ordinal()] = 5;
    // Table 4 keeps PT, SL and PL as 1 to 3 but swaps the last two, so LEVEL_TEST is case 4 and
    // MISTAKE_COLLECTION case 5.
    $EnumSwitchMapping$4 = new int[BaseSpeakAdapter.ActivityType.values().length];
    $EnumSwitchMapping$4[BaseSpeakAdapter.ActivityType.PT.ordinal()] = 1;
    $EnumSwitchMapping$4[BaseSpeakAdapter.ActivityType.SL.ordinal()] = 2;
    $EnumSwitchMapping$4[BaseSpeakAdapter.ActivityType.PL.ordinal()] = 3;
    $EnumSwitchMapping$4[BaseSpeakAdapter.ActivityType.LEVEL_TEST.ordinal()] = 4;
    $EnumSwitchMapping$4[BaseSpeakAdapter.ActivityType.MISTAKE_COLLECTION.ordinal()] = 5;
  }
}
