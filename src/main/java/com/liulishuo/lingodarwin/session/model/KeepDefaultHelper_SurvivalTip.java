/*
 * Fills a null en or zh on a SurvivalTip from a SurvivalTip made by its no-argument constructor
 * and returns a new tip. A null tip, or one with both texts set, is returned as the same instance.
 */
package com.liulishuo.lingodarwin.session.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_SurvivalTip implements DefaultValueKeeper<SurvivalTip> {
    public static final KeepDefaultHelper_SurvivalTip INSTANCE = new KeepDefaultHelper_SurvivalTip();

    private KeepDefaultHelper_SurvivalTip() {
    }

    @Override
    public SurvivalTip tryKeepDefault(SurvivalTip value) {
        if (value == null || (value.getEn() != null && value.getZh() != null)) {
            return value;
        }

        // The no-argument constructor defaults both text fields.
        final SurvivalTip defaultValue = new SurvivalTip();

        final SurvivalTip newValue = new SurvivalTip(
                value.getEn() == null ? defaultValue.getEn() : value.getEn(),
                value.getZh() == null ? defaultValue.getZh() : value.getZh());

        return newValue;
    }
}
