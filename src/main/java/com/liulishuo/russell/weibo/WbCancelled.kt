package com.liulishuo.russell.weibo

/**
 * The user cancelled the Weibo SSO login; like the other Weibo failures it is also a WeiboCallback.
 */
object WbCancelled : com.liulishuo.russell.LoginCancelledException("Weibo login is cancelled"), WeiboCallback
