package com.liulishuo.russell;

import kotlin.Metadata;

/**
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
@Metadata
public final class GeeTestGenericException extends Exception {
    public GeeTestGenericException(String s) {
        super(s);
    }
}
