/*
 * Builds a coroutine exception handler that sends any uncaught coroutine exception to this
 * logger's logThrowable.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.logging.BaseLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

fun BaseLogger.errorHandler(): CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                logThrowable(exception, "uncaught coroutine exception")
            }
        }
