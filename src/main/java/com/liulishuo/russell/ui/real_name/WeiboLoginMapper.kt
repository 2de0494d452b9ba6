/*
 * Turns a Weibo implicit OAuth grant into the login pair for ThirdPartyLoginObserver: the Single
 * from authorizeWithImplicit, tracked under weibo, and NextType.weibo.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.Single
import io.reactivex.functions.Function

internal class WeiboLoginMapper<T, R>(
    private val authEnv: LoginAuthEnvDelegate,
    private val observer: ThirdPartyLoginObserver
) : Function<T, R> {

    fun toLoginPair(
        it: InitiateOAuthImplicit
    ): Pair<Single<MaybeAuthenticationResult>, Login.NextType> {
        // Resolved when the item is mapped, so a detached fragment makes requireActivity throw
        // into the stream.
        val activity = observer.outer.fragment.requireActivity()
        return Pair(
            with(observer) {
                authEnv.authorizeWithImplicit(it, activity).trackLoginResult("weibo")
            },
            Login.NextType.weibo
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(it: T): R = toLoginPair(it as InitiateOAuthImplicit) as R
}
