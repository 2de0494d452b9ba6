/*
 * Holds the fields of an implicit OAuth login before a provider is chosen.
 */
package com.liulishuo.russell

data class InitiateOAuthImplicitWithoutProvider(val appId: String, val accessToken: String, val uid: String, val isSignup: Boolean)
