package com.liulishuo.zego

/**
 * Connection and lesson states of a live room; END is the final state.
 */
enum class StreamingStatus {
    INIT_FAILED, INIT_SUCCESS, CONNECTING, TEMP_BROKEN, RECONNECTING, DISCONNECTED, CONNECTED, COMING_SOON, COURSE_WARE_LOAD_FAILED, END
}
