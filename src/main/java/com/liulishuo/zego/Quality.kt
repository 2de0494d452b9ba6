package com.liulishuo.zego

/**
 * Link quality of a stream, from best to none.
 */
enum class Quality {
    GOOD, BAD, OFFLINE
}
