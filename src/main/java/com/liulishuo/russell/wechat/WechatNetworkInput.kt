/*
 * Internal pairing of an app id with a signup flag.
 */
package com.liulishuo.russell.wechat

internal data class WechatNetworkInput (
    val appId: String,
    val isSignup: Boolean
)
