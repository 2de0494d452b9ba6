/*
 * Default folder: a successful lookup wins, and a failed one falls back to the original challenge.
 * For example, a timeout Left yields Right(original) with challengeParams still null, and the
 * error is dropped.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal val DefaultVerifyMobileFolder: (Either<Throwable, MaybeAuthenticationResult.VerifyMobile>, MaybeAuthenticationResult.VerifyMobile) -> Either<Throwable, MaybeAuthenticationResult.VerifyMobile> = {
        l: Either<Throwable, MaybeAuthenticationResult.VerifyMobile>,
        r: MaybeAuthenticationResult.VerifyMobile,
        ->
    when (l) {
        is Left -> {
            Right(r)
        }
        is Right -> {
            Right(l.value)
        }
    }
}
