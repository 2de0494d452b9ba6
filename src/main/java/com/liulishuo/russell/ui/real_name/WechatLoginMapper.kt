/*
 * Turns a Wechat authorization code into the pair ThirdPartyLoginObserver consumes: a code-based
 * login Single tracked under wechat, and NextType.wechat.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.InitiateOAuthCode
import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.Single
import io.reactivex.functions.Function

internal class WechatLoginMapper<T, R>(
    private val authEnv: LoginAuthEnvDelegate,
    private val observer: ThirdPartyLoginObserver
) : Function<T, R> {

    fun toLoginPair(
        it: InitiateOAuthCode
    ): Pair<Single<MaybeAuthenticationResult>, Login.NextType> {
        val activity = observer.outer.fragment.requireActivity()
        return Pair(
            with(observer) {
                // with(observer) brings the observer's trackLoginResult extension into scope.
                authEnv.authorizeWithCode(it, activity).trackLoginResult("wechat")
            },
            Login.NextType.wechat
        )
    }

    /**
     * The observer builds this mapper with T and R as Any, so the cast on the input is the only
     * type check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(it: T): R = toLoginPair(it as InitiateOAuthCode) as R
}
