package com.liulishuo.russell.weibo

/**
 * A failure of the Weibo SDK side of a login (not initialized, a connect error); the sign-in
 * screens show these as one "social login failed" message.
 */
open class WeiboException(message: String?, cause: Throwable? = null) : Exception(message, cause)
