package com.liulishuo.zego

/**
 * Custom command types; the wire value is the ordinal, so UNKNOWN is zero.
 */
enum class CommandType {
    UNKNOWN, DOC_FLIP_PAGE, MUTE, STATE
}
