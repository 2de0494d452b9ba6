/*
 * IllegalStateException subtype carrying just a message, passed through unchanged.
 */
package com.liulishuo.overlord.corecourse.exception;

public class CurrentPbNullInPtException extends IllegalStateException {
    public CurrentPbNullInPtException(String s) {
        super(s);
    }
}
