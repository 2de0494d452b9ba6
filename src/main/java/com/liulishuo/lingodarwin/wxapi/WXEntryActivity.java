package com.liulishuo.lingodarwin.wxapi;

import com.liulishuo.russell.wechat.WechatAuthHandler;
import com.liulishuo.share.wechat.WechatHandlerActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onReq(BaseReq req) {
        // Hands the request to the auth handler first, then to the share handling in the
        // superclass.
        WechatAuthHandler.INSTANCE.onReq(req);
        super.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatAuthHandler.INSTANCE.onResp(resp);
        super.onResp(resp);
        // The superclass closes this screen on share and mini-program answers; the auth answer
        // closes it here, after both handlers have seen it.
        if (resp instanceof SendAuth.Resp) {
            finish();
        }
    }
}
