package com.liulishuo.overlord.corecourse.pt

import io.reactivex.subjects.c
import java.lang.ref.WeakReference

/**
 * Error message; retry goes through a weakly held sink, so the sink may be gone by the time retry
 * is requested.
 */
data class ErrorMessage(val errorType: ErrorType = ErrorType.UNKNOWN_ERROR,
                        val canRetry: Boolean = false,
                        val retrySinkRef: WeakReference<c<Any>>? = null,
                        val retryParam: Any? = null) : Message2()
