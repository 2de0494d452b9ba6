package com.liulishuo.llspay.wechat

import android.content.Context
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.internal.Result2

/** Creates the order a WeChat paying contract pays for. */
typealias WechatPayingContractOrderCreator =
    (Context, WechatPayingContractOrderInput, (PathResult<Result2<Throwable, WechatPayingContractOrder>>) -> Unit) -> () -> Unit

/** Asks the server for the WeChat pay request of a paying contract's order. */
typealias WechatPayingContractRequester =
    (Context, WechatPayingContractOrder, WechatContractInput, (PathResult<Result2<Throwable, WechatPayRequestResponse>>) -> Unit) -> () -> Unit
