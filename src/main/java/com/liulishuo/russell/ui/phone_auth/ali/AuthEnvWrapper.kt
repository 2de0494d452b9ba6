/*
 * Adapts the auth flow environment behind the callback chain into a RussellRxJava2Api, so RealName
 * calls run against it. Each setting is forwarded from resultDispatcher.owner.authEnv. The network
 * is the exception: it is wrapped with the access token of the successful result when that token
 * is present.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.network.RequestSender

internal class AuthEnvWrapper(
    private val resultDispatcher: ResultDispatcher,
    private val result: MaybeAuthenticationResult
) :
    RussellRxJava2Api {
    /**
     * Read straight from the owner rather than through authEnv, because authEnv is declared
     * further down and is initialized later in constructor order.
     */
    private val optionalPrelude = resultDispatcher.owner.authEnv.prelude

    override fun getAppIdKind(): AppIdKind = authEnv.appIdKind

    override fun getBaseURL(): String = authEnv.baseURL

    override fun getClientPlatform(): String = authEnv.clientPlatform

    override fun getDeviceId(context: Context): String = authEnv.getDeviceId(context)

    override fun getPoolId(): String = authEnv.poolId

    override fun getPrelude(): Prelude {
        return optionalPrelude
    }

    private val authEnv = resultDispatcher.owner.authEnv

    // Wraps the upstream network so requests carry the access token when there is one.
    override fun getNetwork(): RequestSender {
            // ResultDispatcher builds this wrapper only in its Success branch, so the cast holds
            // for that caller.
            val accessToken = (result as MaybeAuthenticationResult.Success).authenticationResult.accessToken
            val network = resultDispatcher.owner.authEnv.network

            return if (accessToken != null) {
                TokenHeaderNetwork(network, accessToken)
            } else {
                network
            }
        }
}
