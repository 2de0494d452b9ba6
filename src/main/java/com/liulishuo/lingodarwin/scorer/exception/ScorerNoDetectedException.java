/*
 * Checked ScorerException subtype; both constructors pass through, so two arguments give a "MSG:
 * EXP" message.
 */
package com.liulishuo.lingodarwin.scorer.exception;

public class ScorerNoDetectedException extends ScorerException {
    public ScorerNoDetectedException(String defaultMsg) {
        super(defaultMsg);
    }

    public ScorerNoDetectedException(String MSG, String EXP) {
        super(MSG, EXP);
    }
}
