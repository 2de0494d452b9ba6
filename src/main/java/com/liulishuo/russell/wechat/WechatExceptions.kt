package com.liulishuo.russell.wechat

/**
 * A failure of the WeChat SDK side of a login (not installed, unsupported, an error answer); the
 * sign-in screens show these as one "social login failed" message.
 */
open class WechatException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/**
 * The WeChat app is not installed, so no auth request is sent.
 */
class WechatNotInstalledException : WechatException("WeChat is not installed")

/**
 * The installed WeChat app does not support the auth API.
 */
class WechatApiNotSupportedException : WechatException("WeChat API is not supported")

/**
 * WeChat answered the auth request with an error code (errCode) and its text (errStr).
 */
class WXAuthException(val code: Int, val msg: String?) : WechatException("WeChat auth error $code: $msg")

/**
 * The user cancelled the WeChat auth (errCode -2).
 */
class WXAuthCancelledException(val msg: String?) : com.liulishuo.russell.LoginCancelledException("WeChat auth cancelled: $msg")
