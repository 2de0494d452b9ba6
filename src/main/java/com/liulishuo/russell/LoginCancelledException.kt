package com.liulishuo.russell

/**
 * The user cancelled a sign-in (QQ, WeChat, Weibo…) before it finished.
 */
open class LoginCancelledException(message: String) : Exception(message)
