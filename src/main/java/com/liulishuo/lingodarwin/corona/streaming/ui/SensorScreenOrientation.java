/*
 * Four screen orientations plus UNKNOWN as a fifth value.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui;

public enum SensorScreenOrientation {
    UNKNOWN,
    PORTRAIT,
    REVERSE_PORTRAIT,
    LANDSCAPE,
    REVERSE_LANDSCAPE
}
