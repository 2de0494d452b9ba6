/*
 * Receives WeChat open SDK callbacks and publishes pay responses: onResp converts each PayResp
 * into an Either of a failure or a WechatPayResponse. It stores that Either in one static
 * observable value, which notifies its subscribers.
 */
package com.liulishuo.llspay.wechat;

import com.liulishuo.llspay.internal.ObservableValue;
import com.liulishuo.llspay.internal.Either;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WechatPayResultHandler
        implements WechatEventHandler {
    public static final WechatPayResultHandler INSTANCE = new WechatPayResultHandler();

    private static final ObservableValue<Either<Throwable, WechatPayResponse>> result =
            new ObservableValue<Either<Throwable, WechatPayResponse>>(null);

    private WechatPayResultHandler() {
        /* no op */
    }

    public final ObservableValue<Either<Throwable, WechatPayResponse>> getResult() {
        return result;
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types and all requests are ignored, so the value stays null until a pay
        // response arrives.
        if (resp instanceof PayResp) {
            result.setValue(PayRespParserKt.freeze((PayResp) resp));
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        /* no op */
    }
}
