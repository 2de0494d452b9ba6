/*
 * Its private constructor leaves INSTANCE as the only instance, so it can be compared by identity.
 */
package com.liulishuo.russell.internal;

// Singleton marker object.
final class StateMarker {
    public static final StateMarker INSTANCE = new StateMarker();

    private StateMarker() {
    }
}
