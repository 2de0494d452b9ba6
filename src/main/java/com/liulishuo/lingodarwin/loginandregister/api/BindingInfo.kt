package com.liulishuo.lingodarwin.loginandregister.api

/**
 * The signed-in account's bindings as the account server has them: its (masked) mobile and its
 * WeChat account. WeChat can't be unbound when it is the account's only way to sign in.
 */
data class BindingInfo(
    val mobile: String? = null,
    val wechatBound: Boolean = false,
    val wechatNick: String? = null,
    val wechatAvatar: String? = null,
    val cannotUnbindWechat: Boolean = false
)
