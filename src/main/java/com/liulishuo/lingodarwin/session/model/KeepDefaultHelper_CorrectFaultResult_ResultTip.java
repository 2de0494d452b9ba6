/*
 * Fills in a CorrectFaultResult.ResultTip whose title or note item is null. Each missing field
 * comes from a ResultTip built with the no-argument constructor, and any field already set is
 * kept. A null input, or one with both fields set, is returned as is.
 */
package com.liulishuo.lingodarwin.session.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_CorrectFaultResult_ResultTip implements DefaultValueKeeper<CorrectFaultResult.ResultTip> {
    public static final KeepDefaultHelper_CorrectFaultResult_ResultTip INSTANCE = new KeepDefaultHelper_CorrectFaultResult_ResultTip();

    private KeepDefaultHelper_CorrectFaultResult_ResultTip() {
    }

    @Override
    public CorrectFaultResult.ResultTip tryKeepDefault(CorrectFaultResult.ResultTip value) {
        if (value == null || (value.getTitle() != null && value.getNoteItem() != null)) {
            return value;
        }

        // The no-argument constructor defaults both fields, so each null field can draw from here.
        final CorrectFaultResult.ResultTip defaultValue = new CorrectFaultResult.ResultTip();

        // For example, a tip with a title but a null note item keeps its own title and gets the
        // default note item.
        final CorrectFaultResult.ResultTip newValue = new CorrectFaultResult.ResultTip(
                value.getTitle() == null ? defaultValue.getTitle() : value.getTitle(),
                value.getNoteItem() == null ? defaultValue.getNoteItem() : value.getNoteItem());

        return newValue;
    }
}
