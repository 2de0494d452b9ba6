/*
 * Checked ScorerException subtype whose constructors pass through unchanged, so two arguments give
 * "MSG: EXP".
 */
package com.liulishuo.lingodarwin.scorer.exception;

public class ScorerSystemException extends ScorerException {
    public ScorerSystemException(String defaultMsg) {
        super(defaultMsg);
    }

    public ScorerSystemException(String MSG, String EXP) {
        super(MSG, EXP);
    }
}
