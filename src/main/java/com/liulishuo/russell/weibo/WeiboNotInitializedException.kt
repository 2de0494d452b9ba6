/*
 * Signals that Weibo was not initialized, keeping the original cause.
 */
package com.liulishuo.russell.weibo

class WeiboNotInitializedException(cause: Exception) : WeiboException("Weibo is not initialized", cause), WeiboCallback
