/*
 * Rethrows a non-null exception when rethrowOnError is true, which starts false; otherwise logs
 * its message and ignores nulls.
 */
package com.liulishuo.thanossdk.utils

///异常处理模块：开启时直接抛出异常，否则写入日志
object ExceptionLogger {
    private var rethrowOnError: Boolean? = false

    fun logException(tag: String?, e: Exception?) {
        if (e == null) return
        if (rethrowOnError == true) {
            throw e
        } else {
            ThanosSelfLog.f(tag) { e.message }
        }
    }
}
