package com.liulishuo.lingodarwin.loginandregister

import androidx.fragment.app.FragmentActivity
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ui.real_name.Login
import com.liulishuo.russell.ui.real_name.asIntent

/**
 * The real-name step after the app's own sign-in screens (the email sign-in): russell answers a
 * sign-in with a finished result, or with a mobile number the account must verify first.
 */
object LoginRealNameHelper {

    /**
     * A finished sign-in ([MaybeAuthenticationResult.Success]) goes to [onResolved] at once. One that
     * must verify a mobile number opens russell's real-name screen for it (RealNameAuth's
     * resolveRealName) and goes to [onResolved] with the result that screen finishes with, or to
     * [onFailed] when the screen is left without one.
     */
    fun handleMaybeResult(
        result: MaybeAuthenticationResult,
        activity: FragmentActivity,
        onResolved: (AuthenticationResult) -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        when (result) {
            is MaybeAuthenticationResult.Success -> onResolved(result.toAuthenticationResult())
            is MaybeAuthenticationResult.VerifyMobile -> with(RealNameAuth) {
                resolveRealName(result.asIntent(activity, Login.NextType.email.name), activity, onResolved, onFailed)
            }
        }
    }
}
