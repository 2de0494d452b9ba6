/*
 * Checked exception with a fixed message, for an intent that cannot be parsed as a QQ pay result.
 */
package com.liulishuo.llspay.qq;

public final class QPayUnrecognizableIntentException
        extends Exception {
    public QPayUnrecognizableIntentException() {
        super("Unrecognizable intent when parsing qpay result");
    }
}
