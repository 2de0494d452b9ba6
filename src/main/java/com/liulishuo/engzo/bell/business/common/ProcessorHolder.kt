/*
 * Process-wide holder that creates a single ProcessCenter on first access; Kotlin's default lazy
 * initialization is synchronized.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.core.process.ProcessCenter

object ProcessorHolder {
    val lazyProcessor: Lazy<ProcessCenter> = lazy { ProcessCenter() }
}
