/*
 * Fills a null en or zh on an OralTip from a default OralTip made by the no-argument constructor,
 * keeping whichever text is already set. A null tip, or one with both texts set, is returned as
 * the same instance.
 */
package com.liulishuo.lingodarwin.session.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_OralTip implements DefaultValueKeeper<OralTip> {
    public static final KeepDefaultHelper_OralTip INSTANCE = new KeepDefaultHelper_OralTip();

    private KeepDefaultHelper_OralTip() {
    }

    @Override
    public OralTip tryKeepDefault(OralTip value) {
        if (value == null || (value.getEn() != null && value.getZh() != null)) {
            return value;
        }

        // The no-argument constructor defaults both en and zh.
        final OralTip defaultValue = new OralTip();

        final OralTip newValue = new OralTip(
                value.getEn() == null ? defaultValue.getEn() : value.getEn(),
                value.getZh() == null ? defaultValue.getZh() : value.getZh());

        return newValue;
    }
}
