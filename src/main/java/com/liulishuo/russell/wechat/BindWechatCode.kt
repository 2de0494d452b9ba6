/*
 * Bundles an app id, a token and a signup flag as one immutable value.
 */
package com.liulishuo.russell.wechat

data class BindWechatCode(
    val appId: String,
    val token: String,
    val isSignup: Boolean
)
