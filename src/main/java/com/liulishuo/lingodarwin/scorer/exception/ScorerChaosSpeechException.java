/*
 * Checked ScorerException subtype; both constructors pass straight through, so the two-argument
 * form yields "MSG: EXP".
 */
package com.liulishuo.lingodarwin.scorer.exception;

public class ScorerChaosSpeechException extends ScorerException {
    public ScorerChaosSpeechException(String defaultMsg) {
        super(defaultMsg);
    }

    public ScorerChaosSpeechException(String MSG, String EXP) {
        super(MSG, EXP);
    }
}
