package com.liulishuo.lingodarwin.corona.streaming.ui;

import kotlin.Metadata;

@Metadata
public enum SensorScreenOrientation {
    UNKNOWN,
    PORTRAIT,
    REVERSE_PORTRAIT,
    LANDSCAPE,
    REVERSE_LANDSCAPE
}
