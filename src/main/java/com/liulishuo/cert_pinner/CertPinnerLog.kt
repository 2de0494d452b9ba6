package com.liulishuo.cert_pinner

import com.liulishuo.lingodarwin.app.AppLog

/**
 * Every message goes out under the fixed tag "CertPinner". The var can be reassigned to redirect
 * logging.
 */
internal var logger: (CertPinnerLogLevel, String) -> Unit = ::defaultCertPinnerLog.partial("CertPinner")

fun defaultCertPinnerLog(tag: String, level: CertPinnerLogLevel, message: String) {
  when (level) {
    CertPinnerLogLevel.i -> AppLog.i(tag, message)
    CertPinnerLogLevel.d -> AppLog.d(tag, message)
    CertPinnerLogLevel.e -> AppLog.e(tag, message)
  }
}

/**
 * The app's switch for where the pinner logs; by default lines go to AppLog under "CertPinner".
 */
object CertPinnerLog {
  @JvmStatic
  fun setLogger(logger: (CertPinnerLogLevel, String) -> Unit) {
    com.liulishuo.cert_pinner.logger = logger
  }
}

// 固定第一个参数，得到剩余两个参数的函数
fun <A, B, C, R> ((A, B, C) -> R).partial(a: A): (B, C) -> R = { b, c -> this(a, b, c) }
