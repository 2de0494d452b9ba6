/*
 * Holds the app id, code and signup flag of an OAuth code login whose provider is not yet chosen.
 */
package com.liulishuo.russell

data class InitiateOAuthCodeWithoutProvider(val appId: String, val code: String, val isSignup: Boolean)
