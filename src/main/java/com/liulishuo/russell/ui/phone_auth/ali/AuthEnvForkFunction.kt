/*
 * Hands fork a single block that calls the four enable functions in the order shown, and returns
 * whatever AuthFlow fork builds from that block.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthScope

private val authenvForkFunction = {
        receiver: AuthFlow,
        fork: (block: AuthScope.(AuthFlow) -> Unit) -> AuthFlow,
        forkError: () -> AuthFlow,
        ->
    fork {
        enableOneTapVerifyMobileFromRealNameStatus()
        enableOptionalDefaultUser()
        enableOneTapVerifyMobile()
        enableRealNameStatusTracking()
    }
}
