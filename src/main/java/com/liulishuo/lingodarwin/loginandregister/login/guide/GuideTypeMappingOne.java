/*
 * Lookup tables that turn a GuideType ordinal into a case number. Table 0 numbers the four
 * portrait and expiry combinations 1 to 4. Table 1 numbers five other types 1 to 5. Any type left
 * out keeps the default 0, which matches no case numbered from 1.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide;

/**
 * Ordinal-to-case tables for switches over {@link GuideType}.
 */
public final class GuideTypeMappingOne {
    /**
     * Sized by values().length so every ordinal has a slot; for example, table 1 at RECORD_SKIP's
     * ordinal holds 4.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[GuideType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED.ordinal()] = 1;
        $EnumSwitchMapping$0[GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED.ordinal()] = 2;
        $EnumSwitchMapping$0[GuideType.PORTRAIT_COLLECTED_DARWIN_EXPIRED.ordinal()] = 3;
        $EnumSwitchMapping$0[GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED.ordinal()] = 4;
        $EnumSwitchMapping$1 = new int[GuideType.values().length];
        $EnumSwitchMapping$1[GuideType.NEW_USER.ordinal()] = 1;
        $EnumSwitchMapping$1[GuideType.PT_INTERRUPT.ordinal()] = 2;
        $EnumSwitchMapping$1[GuideType.RECORD_PERMISSION_DENIED.ordinal()] = 3;
        $EnumSwitchMapping$1[GuideType.RECORD_SKIP.ordinal()] = 4;
        $EnumSwitchMapping$1[GuideType.DISK_INSUFFICIENT.ordinal()] = 5;
    }
}
