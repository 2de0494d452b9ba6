/*
 * A checked exception that carries only a message string.
 */
package com.liulishuo.russell;

public final class GeeTestGenericException extends Exception {
    public GeeTestGenericException(String s) {
        super(s);
    }
}
