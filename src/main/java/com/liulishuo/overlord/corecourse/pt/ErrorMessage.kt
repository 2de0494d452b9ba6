/*
 * Describes a failure and whether it can be retried. The retry subject is held through a
 * WeakReference, so this message does not keep the subject alive, and get() returns null once the
 * subject is collected.
 */
package com.liulishuo.overlord.corecourse.pt

import io.reactivex.subjects.Subject
import java.lang.ref.WeakReference

data class ErrorMessage(val errorType: ErrorType = ErrorType.UNKNOWN_ERROR,
                        val canRetry: Boolean = false,
                        val retrySinkRef: WeakReference<Subject<Any>>? = null,
                        val retryParam: Any? = null) : Message2()
