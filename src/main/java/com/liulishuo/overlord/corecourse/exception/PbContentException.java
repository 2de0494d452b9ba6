/*
 * Unchecked exception that carries only the message it is given.
 */
package com.liulishuo.overlord.corecourse.exception;

public class PbContentException extends RuntimeException {
    public PbContentException(String s) {
        super(s);
    }
}
