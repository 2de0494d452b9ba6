package com.liulishuo.lingodarwin.web.model

/**
 * The error codes a page's callback gets (as CallbackError.code) when a bridge method fails.
 */
enum class CallbackErrorCode(val code: Int) {
    PARAMS_ERROR(1),
    SHARE_FAILED(2),
    SHARE_CHANNEL_NOT_AVAILABLE(3),
    PAY_FAILED(4),
    PLAY_VOICE(5),
    START_RECORD(6),
    START_RECORD_RATE_RECORD(7),
    START_RECORD_RATE_RATE(8),
    UPLOAD_FILE(9)
}
