/*
 * IllegalStateException subtype that only passes its message to the superclass.
 */
package com.liulishuo.overlord.corecourse.exception;

public class CCScoreUnResonableException extends IllegalStateException {
    public CCScoreUnResonableException(String s) {
        super(s);
    }
}
