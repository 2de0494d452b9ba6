/*
 * Checked ScorerException subtype whose constructors pass through unchanged, so two arguments give
 * "MSG: EXP".
 */
package com.liulishuo.lingodarwin.scorer.exception;

public class ScorerUnknownException extends ScorerException {
    public ScorerUnknownException(String defaultMsg) {
        super(defaultMsg);
    }

    public ScorerUnknownException(String MSG, String EXP) {
        super(MSG, EXP);
    }
}
