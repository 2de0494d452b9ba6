/*
 * Three ordinal-to-case tables over GuideType. The first two each cover only two portrait and
 * expiry types. The third numbers all four combinations 1 to 4, and every type not listed reads 0.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide;

/**
 * Ordinal-to-case tables for switches over {@link GuideType}.
 */
public final class GuideTypeMappingTwo {
    public static final int[] $EnumSwitchMapping$0 = new int[GuideType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED is 1 in this table and in table 1, but 4 in table
        // 2.
        $EnumSwitchMapping$0[GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED.ordinal()] = 1;
        $EnumSwitchMapping$0[GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[GuideType.values().length];
        $EnumSwitchMapping$1[GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED.ordinal()] = 1;
        $EnumSwitchMapping$1[GuideType.PORTRAIT_COLLECTED_DARWIN_EXPIRED.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[GuideType.values().length];
        // Only this table covers all four combinations, in an order different from the other two.
        $EnumSwitchMapping$2[GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED.ordinal()] = 1;
        $EnumSwitchMapping$2[GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED.ordinal()] = 2;
        $EnumSwitchMapping$2[GuideType.PORTRAIT_COLLECTED_DARWIN_EXPIRED.ordinal()] = 3;
        $EnumSwitchMapping$2[GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED.ordinal()] = 4;
    }
}
