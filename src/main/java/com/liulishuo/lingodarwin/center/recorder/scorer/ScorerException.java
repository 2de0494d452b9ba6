package com.liulishuo.lingodarwin.center.recorder.scorer;

/**
 * Exception model for scorer. Several kinds of errors are defined for different meanings.
 *
 * @see StartException
 */
public class ScorerException extends Exception {
    /**
     * EndException formats its code into the message through the (msg, tr) form.
     */
    public ScorerException(Throwable throwable) {
        super(throwable);
    }

    public ScorerException(String msg) {
        super(msg);
    }

    public ScorerException(String msg, Throwable tr) {
        super(msg, tr);
    }
}
