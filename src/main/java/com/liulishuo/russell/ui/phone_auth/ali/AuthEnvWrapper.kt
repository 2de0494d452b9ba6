package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.extend
import com.liulishuo.russell.network.RequestSender

/**
 * Supplies the auth environment for the real-name check, reusing the owner's settings but sending
 * requests with the signed-in user's token.
 */
internal class AuthEnvWrapper(
    private val resultDispatcher: ResultDispatcher,
    private val result: MaybeAuthenticationResult
) :
    AuthBase, AliOneTapConfig {
    /**
     * Reads through resultDispatcher rather than authEnv because authEnv is declared below and is
     * not yet set while this initializer runs.
     */
    private val optionalPrelude = resultDispatcher.owner.authEnv.prelude.extend { _, _, params -> params }

    override val appIdKind: AppIdKind get() = authEnv.appIdKind

    override val baseURL: String get() = authEnv.baseURL

    override val clientPlatform: String get() = authEnv.clientPlatform

    override val Context.deviceId: String get() = with(authEnv) { this@deviceId.deviceId }

    override val poolId: String get() = authEnv.poolId

    /**
     * The extended prelude hands params back unchanged.
     */
    override val prelude: Prelude
        get() {
            return optionalPrelude
        }

    private val authEnv = resultDispatcher.owner.authEnv

    // Wraps the upstream network so requests carry the access token when there is one.
    override val network: RequestSender
        get() {
            // Only built by ResultDispatcher for a Success result, so this cast holds for that
            // path.
            val accessToken = (result as MaybeAuthenticationResult.Success).authenticationResult.accessToken
            val network = resultDispatcher.owner.authEnv.network

            // Without a token the owner's network is used as is.
            return if (accessToken != null) {
                TokenHeaderNetwork(network, accessToken)
            } else {
                network
            }
        }
}
