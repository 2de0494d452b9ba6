package com.liulishuo.llspay.wechat;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Hook for receiving the events of the wechat open SDK.
 */
public interface WechatEventHandler
    extends IWXAPIEventHandler {
    /* no op */
}
