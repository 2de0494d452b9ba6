/*
 * Wraps a throwable, reusing its message, which may be null, and keeping it as the cause.
 */
package com.liulishuo.engzo.bell.business.exception

class InterruptibleBlockExecutionException(cause: Throwable) : Exception(cause.message, cause)
