/*
 * Adds no members to the WeChat SDK's IWXAPIEventHandler and only gives that type a name.
 */
package com.liulishuo.russell.wechat;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract interface WechatEventHandler extends IWXAPIEventHandler {
}
