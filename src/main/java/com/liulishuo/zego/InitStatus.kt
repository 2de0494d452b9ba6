package com.liulishuo.zego

/**
 * Whether the Zego SDK is initialised.
 */
enum class InitStatus {
    WAIT_TO_INIT, INITED_SUCCESS, INITED_FAILED
}
