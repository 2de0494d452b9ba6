package com.liulishuo.russell.weibo

/**
 * The user cancelled the Weibo SSO login; like the other Weibo failures it is also a WeiboCallback.
 */
object WbCancelled : Exception("Weibo login is cancelled"), WeiboCallback
