/*
 * States of a streaming session, from initialization through connection changes to its end.
 */
package com.liulishuo.lingodarwin.corona.streaming.data;

public enum StreamingStatus {
    INIT_FAILED,
    INIT_SUCCESS,
    CONNECTING,
    TEMP_BROKEN,
    RECONNECTING,
    DISCONNECTED,
    CONNECTED,
    COMING_SOON,
    COURSE_WARE_LOAD_FAILED,
    END
}
