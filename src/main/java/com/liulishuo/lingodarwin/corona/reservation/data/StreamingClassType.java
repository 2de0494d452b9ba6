/*
 * Streaming class kinds, each with an int code returned by getStreamType. Codes are not ordinals:
 * TRIAL has ordinal 3 but code 10.
 */
package com.liulishuo.lingodarwin.corona.reservation.data;

public enum StreamingClassType {
    UNKNOWN(0),
    REQUIRED(1),
    ELECTIVE(2),
    TRIAL(10);
    
    private final int streamType;

    StreamingClassType(int streamType) {
        this.streamType = streamType;
    }

    public final int getStreamType() {
        return this.streamType;
    }
}
