/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.liulishuo.russell.wechat;

public abstract interface WechatRequestListener {
}
