/*
 * Receives the phone-info Single's outcome as either a filled challenge or an error. It hands that
 * outcome, together with the original challenge, to the starter's folder and passes the folded
 * result to the caller's callback. When both arguments are null, a RuntimeException stands in, so
 * the folder always gets a Left or a Right.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import io.reactivex.functions.BiConsumer

internal class VerifyMobileResultConsumer(
    private val result: MaybeAuthenticationResult.VerifyMobile,
    private val callback: OneTapVerifyCallback,
) : BiConsumer<MaybeAuthenticationResult.VerifyMobile?, Throwable?> {

    override fun accept(t1: MaybeAuthenticationResult.VerifyMobile?, t2: Throwable?) {
        dispatchResult(t1, t2)
    }

    private fun dispatchResult(
        mobile: MaybeAuthenticationResult.VerifyMobile?,
        e: Throwable?
    ) {
        val merger = callback.starter.folder
        val f1: Either<Throwable, MaybeAuthenticationResult.VerifyMobile> = if (mobile != null) {
            Right(mobile)
        } else {
            val e1 = e ?: RuntimeException("null exception from single")
            Left(e1)
        }
        callback.callback(merger(f1, result))
    }
}
