package com.liulishuo.llspay.wechat;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import kotlin.Metadata;

/**
 * Hook for receiving the events of the wechat open SDK.
 */
@Metadata
public interface WechatEventHandler
    extends IWXAPIEventHandler {
    /* no op */
}
