/*
 * Turns a QQ implicit OAuth grant into the pair consumed by ThirdPartyLoginObserver: a login
 * Single tracked under the qq key, and NextType.qq.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.Single
import io.reactivex.functions.Function

internal class QqLoginMapper<T, R>(
    private val authEnv: LoginAuthEnvDelegate,
    private val observer: ThirdPartyLoginObserver
) : Function<T, R> {

    fun toLoginPair(
        it: InitiateOAuthImplicit
    ): Pair<Single<MaybeAuthenticationResult>, Login.NextType> {
        // requireActivity throws if the fragment is detached when the item is mapped.
        val activity = observer.outer.fragment.requireActivity()
        return Pair(
            with(observer) {
                authEnv.authorizeWithImplicit(it, activity).trackLoginResult("qq")
            },
            Login.NextType.qq
        )
    }

    /**
     * Only the input cast is checked at runtime; an item that is not an InitiateOAuthImplicit
     * throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(it: T): R = toLoginPair(it as InitiateOAuthImplicit) as R
}
