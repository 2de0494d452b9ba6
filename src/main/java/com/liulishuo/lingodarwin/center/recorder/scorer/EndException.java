/*
 * Scorer exception with an integer error code and the message "end error = <code>";
 * RecorderReport.parse uses -1 when it wraps a failure that carries no code.
 */
package com.liulishuo.lingodarwin.center.recorder.scorer;

public class EndException extends ScorerException {
    private int errorCode;

    public EndException(Throwable throwable, int errorCode) {
        super(String.format("end error = %d", errorCode), throwable);
        this.errorCode = errorCode;
    }

    public EndException(int errorCode) {
        this(null, errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
