/*
 * Replaces a null tips list on a CorrectFaultResult.Fault with an empty list and rebuilds the
 * Fault with the same number. A null input, or a Fault whose tips are already set, comes back as
 * the same instance.
 */
package com.liulishuo.lingodarwin.session.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_CorrectFaultResult_Fault implements DefaultValueKeeper<CorrectFaultResult.Fault> {
    public static final KeepDefaultHelper_CorrectFaultResult_Fault INSTANCE = new KeepDefaultHelper_CorrectFaultResult_Fault();

    private KeepDefaultHelper_CorrectFaultResult_Fault() {
    }

    @Override
    public CorrectFaultResult.Fault tryKeepDefault(CorrectFaultResult.Fault value) {
        if (value == null || value.getTips() != null) {
            return value;
        }

        // tips takes its default (an empty list), while number is kept from the input.
        final CorrectFaultResult.Fault defaultValue = new CorrectFaultResult.Fault(value.getNumber(), kotlin.collections.CollectionsKt.<CorrectFaultResult.ResultTip>emptyList());

        // A new Fault is built rather than the input being changed, so the caller must use the
        // returned value.
        final CorrectFaultResult.Fault newValue = new CorrectFaultResult.Fault(
                value.getNumber(),
                value.getTips() == null ? defaultValue.getTips() : value.getTips());

        return newValue;
    }
}
