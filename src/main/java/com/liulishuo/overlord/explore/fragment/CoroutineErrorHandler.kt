/*
 * Exception handler element whose key is chosen by the caller; ExploreFragment passes
 * CoroutineExceptionHandler.Key, so this replaces the default uncaught-exception handling.
 */
package com.liulishuo.overlord.explore.fragment

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Failures are silently ignored.
    }
}
