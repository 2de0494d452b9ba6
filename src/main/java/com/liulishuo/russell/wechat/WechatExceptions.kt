package com.liulishuo.russell.wechat

/**
 * The WeChat app is not installed, so no auth request is sent.
 */
class WechatNotInstalledException : Exception("WeChat is not installed")

/**
 * The installed WeChat app does not support the auth API.
 */
class WechatApiNotSupportedException : Exception("WeChat API is not supported")

/**
 * WeChat answered the auth request with an error code (errCode) and its text (errStr).
 */
class WXAuthException(val code: Int, val msg: String?) : Exception("WeChat auth error $code: $msg")

/**
 * The user cancelled the WeChat auth (errCode -2).
 */
class WXAuthCancelledException(val msg: String?) : com.liulishuo.russell.LoginCancelledException("WeChat auth cancelled: $msg")
