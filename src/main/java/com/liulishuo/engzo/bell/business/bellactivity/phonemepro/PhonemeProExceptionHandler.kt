/*
 * Coroutine exception handler for the phoneme result process. It logs every exception as "handle
 * error", and a NodeInvalidException also finishes the process so it stops on the bad node.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The context key is supplied by the caller rather than fixed here.
 */
class PhonemeProExceptionHandler(key: CoroutineContext.Key<*>,
                                 private val process: BellPhonemeProResultProcess) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (exception) {
            is NodeInvalidException -> {
                PhonemeProLogger.instance.logThrowable(exception, "handle error")
                process.finish()
            }
            else -> PhonemeProLogger.instance.logThrowable(exception, "handle error")
        }
    }
}
