/*
 * Unchecked exception whose message is always the fixed class-name text.
 */
package com.liulishuo.lingodarwin.scorer.exception;

public class BindServiceException extends RuntimeException {
    public BindServiceException() {
        super("BindServiceException");
    }
}
