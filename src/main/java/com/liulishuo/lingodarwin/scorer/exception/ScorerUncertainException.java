/*
 * Checked ScorerException subtype; both constructors pass through, so two arguments give a "MSG:
 * EXP" message.
 */
package com.liulishuo.lingodarwin.scorer.exception;

public class ScorerUncertainException extends ScorerException {
    public ScorerUncertainException(String defaultMsg) {
        super(defaultMsg);
    }

    public ScorerUncertainException(String MSG, String EXP) {
        super(MSG, EXP);
    }
}
