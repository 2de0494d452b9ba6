/*
 * Builds the filled challenge as a copy of the original VerifyMobile whose challengeParams is the
 * phone info; copy keeps every other field as it is.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.functions.Function

internal class VerifyMobileResultMapper(
    private val result: MaybeAuthenticationResult.VerifyMobile,
    private val callback: OneTapVerifyCallback,
) : Function<AliLoginPhoneInfo, MaybeAuthenticationResult.VerifyMobile> {

    override fun apply(t: AliLoginPhoneInfo): MaybeAuthenticationResult.VerifyMobile {
        return toVerifyMobile(t)
    }

    private fun toVerifyMobile(info: AliLoginPhoneInfo): MaybeAuthenticationResult.VerifyMobile {
        return result.copy(
            challengeParams = info
        )
    }
}
