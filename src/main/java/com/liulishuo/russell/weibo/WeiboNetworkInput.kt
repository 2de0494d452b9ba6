/*
 * Gives WeiboAuthParams a second name; both names denote one type.
 */
package com.liulishuo.russell.weibo

typealias WeiboNetworkInput = WeiboAuthParams
