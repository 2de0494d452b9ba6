/*
 * Error code and message pair sent back to JS callbacks.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

data class CallbackError(val code: Int, val message: String): Serializable {
    /**
     * A null throwable or a null message gives "Unknown error".
     */
    constructor(errorCode: CallbackErrorCode, e: Throwable?) : this(
            code = errorCode.code,
            message = e?.message ?: "Unknown error"
    )
}
