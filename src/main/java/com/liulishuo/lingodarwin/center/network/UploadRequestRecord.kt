package com.liulishuo.lingodarwin.center.network

/** What the app's requests make of an HTTP status: [isErrorCode] is a client or server error (4xx, 5xx). */
class UploadRequestRecord {
    companion object {
        @JvmStatic
        fun isErrorCode(code: Int): Boolean = code in 400..599
    }
}
