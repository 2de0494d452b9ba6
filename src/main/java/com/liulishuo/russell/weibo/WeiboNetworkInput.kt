package com.liulishuo.russell.weibo

/**
 * Carries the app id together with whether the flow is a signup.
 */
data class WeiboNetworkInput(val appId: String, val isSignup: Boolean)
