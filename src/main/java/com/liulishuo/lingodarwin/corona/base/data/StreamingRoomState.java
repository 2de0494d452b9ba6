/*
 * Lifecycle states of a streaming room, from UNKNOWN through END; the constants carry no codes,
 * only names and order.
 */
package com.liulishuo.lingodarwin.corona.base.data;

public enum StreamingRoomState {
    UNKNOWN,
    NO_STARTED,
    PREPARING,
    STARTED,
    END
}
