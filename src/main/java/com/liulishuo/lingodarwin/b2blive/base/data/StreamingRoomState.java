/*
 * Enumerates streaming room states, from not started through preparing to ended.
 */
package com.liulishuo.lingodarwin.b2blive.base.data;

public enum StreamingRoomState {
    UNKNOWN,
    NO_STARTED,
    PREPARING,
    STARTED,
    END
}
