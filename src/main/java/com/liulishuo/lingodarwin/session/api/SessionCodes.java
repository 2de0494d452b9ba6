/*
 * Treats only the code 256 as success; every other value fails.
 */
package com.liulishuo.lingodarwin.session.api;

public final class SessionCodes {
    public static final SessionCodes INSTANCE = new SessionCodes();

    private SessionCodes() {
    }

    public static boolean isSuccessCode(int code) {
        return code == 256;
    }
}
