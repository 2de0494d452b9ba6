package com.liulishuo.russell.ui.phone_auth.ali

import android.os.Parcelable
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Right
import io.reactivex.functions.Consumer

/**
 * Decides from the real-name status whether a success must first go through mobile verification.
 */
internal class VerifyMobileConsumer<T>(
    private val owner: ResultDispatcher,
    private val result: MaybeAuthenticationResult
) : Consumer<RealName.Status> {

    override fun accept(status: RealName.Status) {
        // A blank session counts the same as none.
        val session = status.session?.takeUnless { it.isBlank() }

        // Without a session no mobile verification is needed, so the original result passes through.
        if (session == null) {
            owner.owner.callback(Right(result))

        } else {

            // The one-tap phone info found with the status travels with the challenge.
            val insect: Parcelable? = status.extension.phoneInfo

            // When skip is true the original success travels with the verification result;
            // otherwise none is attached.
            val hook = if (status.skip == true) {
                result as MaybeAuthenticationResult.Success
            } else {
                null
            }

            val dest = MaybeAuthenticationResult.VerifyMobile(
                session, null, "ONETAP_VERIFY_MOBILE",
                insect, hook)

            owner.owner.callback(Right(dest))
        }

    }
}
