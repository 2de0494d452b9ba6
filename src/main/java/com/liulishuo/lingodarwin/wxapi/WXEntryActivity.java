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
        // Only the auth response closes this screen, and both handlers see the response before it
        // closes.
        if (resp instanceof SendAuth.Resp) {
            finish();
        }
    }
}
