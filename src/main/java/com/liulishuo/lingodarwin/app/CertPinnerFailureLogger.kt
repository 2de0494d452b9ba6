/*
 * Logs a pinning failure at error level under the given tag, then passes the same failure to the
 * library's report function.
 */
package com.liulishuo.lingodarwin.app

import com.liulishuo.cert_pinner.PinningFailure
import com.liulishuo.cert_pinner.report

class CertPinnerFailureLogger(
    private val tag: String
) : (PinningFailure) -> Unit {
    override fun invoke(it: PinningFailure) {
        AppLog.error(tag, "pinning failure $it")
        report(it)
    }
}
