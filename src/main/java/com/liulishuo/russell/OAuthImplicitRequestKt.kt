/*
 * Builds the parameters for an implicit OAuth login. The public createParams delegates to
 * buildParams, which pairs two parts: OAuth fields signed with a timestamped SHA-1 digest, and a
 * request built from the flow, the signup flag and the context. withProvider turns a provider-less
 * login into a full one.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.sha1

fun createParams(authFlow: AuthFlow, implicit: InitiateOAuthImplicit, context: Context): InitiateOAuthImplicit.Params = implicit.buildParams(authFlow, context)

private fun createOAuthParams(authFlow: AuthFlow, provider: String, appId: String, accessToken: String, uid: String): InitiateOAuthImplicit.Params.OAuthImplicitParams {
    // Whole seconds since the epoch, truncated, so 5999 ms becomes 5; the same value is both
    // hashed and sent, so the two agree.
    val timestamp = (System.currentTimeMillis() / 1000).toInt()
    // Digest is chained from the right: sha1(accessToken + sha1(poolId + timestamp))
    val hex = listOf(accessToken, authFlow.poolId, timestamp.toString(10)).reduceRight { a, b -> sha1(a + b) }
    return InitiateOAuthImplicit.Params.OAuthImplicitParams(provider, appId, accessToken, uid, hex, timestamp)
}

private fun InitiateOAuthImplicit.buildParams(authFlow: AuthFlow, context: Context) = InitiateOAuthImplicit.Params(
        createOAuthParams(authFlow, provider, appId, accessToken, uid),
        RequestBuilders.createRussellRequest(authFlow, isSignup, context)
)

fun InitiateOAuthImplicitWithoutProvider.withProvider(provider: String) = InitiateOAuthImplicit(provider, appId, accessToken, uid, isSignup)
