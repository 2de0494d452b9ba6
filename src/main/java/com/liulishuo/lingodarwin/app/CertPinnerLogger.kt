/*
 * Maps the pinning library's i, d and e levels onto AppLog info, debug and error calls, all under
 * one tag.
 */
package com.liulishuo.lingodarwin.app

import com.liulishuo.cert_pinner.CertPinnerLogLevel

class CertPinnerLogger(
    private val tag: String
) : (CertPinnerLogLevel, String) -> Unit {
    override fun invoke(level: CertPinnerLogLevel, message: String) {
        // Any other level reaches the empty branch, and its message is dropped.
        when (level) {
            CertPinnerLogLevel.i -> AppLog.info(tag, message)
            CertPinnerLogLevel.d -> AppLog.debug(tag, message)
            CertPinnerLogLevel.e -> AppLog.error(tag, message)
            else -> {
            }
        }
    }
}
