/*
 * Declares no methods, so it serves only as a type to implement.
 */
package com.liulishuo.russell.weibo;

public interface WeiboCallback {
}
