/*
 * Unchecked wrapper for a cause; Throwable builds its message from that cause.
 */
package com.liulishuo.overlord.corecourse.exception;

public class SaveCCEventsFailedException extends RuntimeException {
    public SaveCCEventsFailedException(Throwable cause) {
        super(cause);
    }
}
