package com.liulishuo.lingodarwin.loginandregister.russell

import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.rootCause
import com.liulishuo.russell.network.RussellException

/**
 * Numeric code of a [RussellException], unwrapping a [ProcessorException] to its root cause first.
 */
fun Throwable.russellExceptionCode() =
    when (val e = if (this is ProcessorException) rootCause else this) {
        is RussellException -> e.code.toIntOrNull()
        else -> null
    }
