/*
 * Replaces a null zh on a CulturalTip with the value the no-argument constructor gives and returns
 * a new tip. A null tip, or one with zh already set, is returned unchanged.
 */
package com.liulishuo.lingodarwin.session.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_CulturalTip implements DefaultValueKeeper<CulturalTip> {
    public static final KeepDefaultHelper_CulturalTip INSTANCE = new KeepDefaultHelper_CulturalTip();

    private KeepDefaultHelper_CulturalTip() {
    }

    @Override
    public CulturalTip tryKeepDefault(CulturalTip value) {
        if (value == null || value.getZh() != null) {
            return value;
        }

        // The no-argument constructor gives zh its default.
        final CulturalTip defaultValue = new CulturalTip();

        final CulturalTip newValue = new CulturalTip(
                value.getZh() == null ? defaultValue.getZh() : value.getZh());

        return newValue;
    }
}
