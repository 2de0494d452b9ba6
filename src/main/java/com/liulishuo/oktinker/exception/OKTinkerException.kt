package com.liulishuo.oktinker.exception

/**
 * A failure while fetching, downloading or checking a patch; [mErrorCode] tells which step
 * (-1 fetch or download, -2 patch check).
 */
class OKTinkerException : Exception {

    val mErrorCode: Int

    constructor(message: String, errorCode: Int) : super(message) {
        mErrorCode = errorCode
    }

    constructor(cause: Throwable, errorCode: Int) : super(cause) {
        mErrorCode = errorCode
    }

    constructor(message: String, cause: Throwable, errorCode: Int) : super(message, cause) {
        mErrorCode = errorCode
    }
}
