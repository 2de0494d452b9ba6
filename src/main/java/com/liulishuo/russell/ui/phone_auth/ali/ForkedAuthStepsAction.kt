/*
 * Holds the same four enable calls, in the same order, as a reusable AuthScope block.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthScope

private val forkedAuthStepsAction: AuthScope.(AuthFlow) -> Unit = {
    enableOneTapVerifyMobileFromRealNameStatus()
    enableOptionalDefaultUser()
    enableOneTapVerifyMobile()
    enableRealNameStatusTracking()
}
