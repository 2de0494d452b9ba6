package com.liulishuo.lingodarwin.cccore.entity

/**
 * What a long answer process (LongTimeProcessAnswerAgent) tells the view that shows it: that it
 * started and stopped, that it failed, or that it failed for good, with an error code (4112: the
 * failure was required, e.g. no network; 4114: it failed twice) and the action that ends it.
 */
interface RetryableListener {

    fun onStart()

    fun onStop() {}

    fun onError(throwable: Throwable)

    fun retryAfter(errorCode: Int, block: () -> Unit)
}
