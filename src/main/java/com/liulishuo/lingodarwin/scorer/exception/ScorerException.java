/*
 * Checked base for scorer failures; the two-argument constructor joins its parts as "MSG: EXP",
 * e.g. "init" and "no model" give "init: no model".
 */
package com.liulishuo.lingodarwin.scorer.exception;

import java.util.Locale;

public class ScorerException extends Exception {
    public ScorerException(String defaultMsg) {
        super(defaultMsg);
    }

    public ScorerException(String MSG, String EXP) {
        super(String.format(Locale.getDefault(), "%s: %s", MSG, EXP));
    }
}
