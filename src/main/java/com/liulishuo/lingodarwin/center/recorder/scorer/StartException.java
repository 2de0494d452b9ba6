/*
 * Scorer exception for a failure at start-up, built from a cause or from a message.
 */
package com.liulishuo.lingodarwin.center.recorder.scorer;

public class StartException extends ScorerException {
    public StartException(Throwable cause) {
        super(cause);
    }
    public StartException(String msg) {
        super(msg);
    }
}
