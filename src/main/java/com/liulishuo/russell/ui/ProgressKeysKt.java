/*
 * Builds a key by appending the protocol number to a fixed prefix, e.g. 3 gives
 * "russell_progress_3".
 */
package com.liulishuo.russell.ui;

public final class ProgressKeysKt {
    public static final String progressKey(int protocol) {
        return buildProgressKey(protocol);
    }

    private static final String buildProgressKey(int protocol) {
        return "russell_progress_" + protocol;
    }
}
