/*
 * Maps FitMode ordinals to small case numbers, so a switch can branch on a fixed int whatever
 * order the enum's constants have.
 */
package com.liulishuo.lingoweb;

/**
 * Ordinal lookup tables used when switching over {@link BardContainerMethods.FitMode} values.
 */
public final class FitModeMappings {
   /**
    * Table 0 marks only normal, with 1; every other mode stays 0.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[BardContainerMethods.FitMode.values().length];
   public static final int[] $EnumSwitchMapping$1;

   static {
      $EnumSwitchMapping$0[BardContainerMethods.FitMode.normal.ordinal()] = 1;
      $EnumSwitchMapping$1 = new int[BardContainerMethods.FitMode.values().length];
      $EnumSwitchMapping$1[BardContainerMethods.FitMode.fullscreen.ordinal()] = 1;
      $EnumSwitchMapping$1[BardContainerMethods.FitMode.immersion.ordinal()] = 2;
      $EnumSwitchMapping$1[BardContainerMethods.FitMode.normal.ordinal()] = 3;
   }
}
