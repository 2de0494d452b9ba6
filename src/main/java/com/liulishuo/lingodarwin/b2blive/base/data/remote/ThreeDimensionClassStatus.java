/*
 * Enumerates class statuses from pending through playing and discussing to ended.
 */
package com.liulishuo.lingodarwin.b2blive.base.data.remote;

public enum ThreeDimensionClassStatus {
    UNKNOWN,
    PENDING,
    TO_START,
    PLAYING,
    DISCUSSING,
    ENDED
}
