/*
 * Lookup tables that turn a GuideType ordinal into a case number. Both tables number the same six
 * types, but in different orders, so one case number stands for different types in each table.
 * Unlisted types stay 0.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide;

/**
 * Ordinal-to-case tables for switches over {@link GuideType}.
 */
public final class GuideTypeMappingThree {
    public static final int[] $EnumSwitchMapping$0 = new int[GuideType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Here NEW_USER is 6 and PT_INTERRUPT_MANUAL is 1.
        $EnumSwitchMapping$0[GuideType.PT_INTERRUPT_MANUAL.ordinal()] = 1;
        $EnumSwitchMapping$0[GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED.ordinal()] = 2;
        $EnumSwitchMapping$0[GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED.ordinal()] = 3;
        $EnumSwitchMapping$0[GuideType.PORTRAIT_COLLECTED_DARWIN_EXPIRED.ordinal()] = 4;
        $EnumSwitchMapping$0[GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED.ordinal()] = 5;
        $EnumSwitchMapping$0[GuideType.NEW_USER.ordinal()] = 6;
        $EnumSwitchMapping$1 = new int[GuideType.values().length];
        // Here NEW_USER becomes 4 and PT_INTERRUPT_MANUAL 6, so these numbers can't be swapped
        // between the tables.
        $EnumSwitchMapping$1[GuideType.PORTRAIT_COLLECTED_DARWIN_EXPIRED.ordinal()] = 1;
        $EnumSwitchMapping$1[GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED.ordinal()] = 2;
        $EnumSwitchMapping$1[GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED.ordinal()] = 3;
        $EnumSwitchMapping$1[GuideType.NEW_USER.ordinal()] = 4;
        $EnumSwitchMapping$1[GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED.ordinal()] = 5;
        $EnumSwitchMapping$1[GuideType.PT_INTERRUPT_MANUAL.ordinal()] = 6;
    }
}
