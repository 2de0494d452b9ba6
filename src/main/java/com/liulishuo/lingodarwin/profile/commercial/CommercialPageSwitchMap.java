/*
 * Maps each CommercialPage constant, by its ordinal, to a case number from 1 to 7, so a switch
 * over pages can branch on plain ints.
 */
package com.liulishuo.lingodarwin.profile.commercial;

import com.liulishuo.profile.api.CommercialPage;

public final class CommercialPageSwitchMap {
    /**
     * Sized to every constant so any ordinal is a valid index; constants not assigned below keep
     * the default 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CommercialPage.values().length];

    static {
        $EnumSwitchMapping$0[CommercialPage.REVIEW_MAJOR.ordinal()] = 1;
        $EnumSwitchMapping$0[CommercialPage.LABORATORY.ordinal()] = 2;
        $EnumSwitchMapping$0[CommercialPage.BADGE.ordinal()] = 3;
        $EnumSwitchMapping$0[CommercialPage.CERTIFICATE.ordinal()] = 4;
        $EnumSwitchMapping$0[CommercialPage.LEARNING_REPORT.ordinal()] = 5;
        $EnumSwitchMapping$0[CommercialPage.COLLECTION.ordinal()] = 6;
        $EnumSwitchMapping$0[CommercialPage.GRAMMAR.ordinal()] = 7;
    }
}
