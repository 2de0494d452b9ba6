/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent take the IWXAPI from ShareManager and
 * give it the current intent, and the SDK then calls onResp. A send-message response goes to
 * ShareCallbackManager with its error code, and a mini program launch response is rebroadcast
 * through WechatCallbackSender with its extMsg. Both cases finish the activity. The lifecycle
 * methods report to ActivityListenerRegistry under one page id.
 */
package com.liulishuo.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.liulishuo.share.ShareManager;
import com.liulishuo.share.util.ShareCallbackManager;
import com.liulishuo.thanossdk.ActivityListenerRegistry;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.UUID;

public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Built in onCreate from the class name, hashCode and a random UUID, and passed to every
     * registry notification.
     */
    public String thanos_random_page_id_activity_sakurajiang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        thanos_random_page_id_activity_sakurajiang = this.getLocalClassName()+"#"+hashCode()+"#"+ UUID.randomUUID().toString();

        //------thanos注册activity ticker开始-----
        ActivityListenerRegistry.INSTANCE. notifyActivityCreated(this, com.liulishuo.thanossdk.utils.ThanosConfig.INSTANCE.getMicroSecondTime(), this.thanos_random_page_id_activity_sakurajiang);//--acticvity生命周期绑定--
        //------thanos注册activity ticker结束-----
        
        super.onCreate(savedInstanceState);
        IWXAPI api = ShareManager.getInstance().getWxApi(getApplicationContext());
        // With no IWXAPI, the intent is never handled and nothing here finishes the activity.
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so handleIntent reads this response
        // rather than the one from onCreate.
        setIntent(intent);
        IWXAPI api = ShareManager.getInstance().getWxApi(getApplicationContext());
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only these two response types finish the activity; any other type leaves it open.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            ShareCallbackManager.sendCallback(getApplicationContext(), resp.errCode);
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The cast holds because the type was just checked to be
            // COMMAND_LAUNCH_WX_MINIPROGRAM.
            String extData =((WXLaunchMiniProgram.Resp) resp).extMsg;
            WechatCallbackSender.broadcastMiniProgramCallback( getApplicationContext(),extData);
            finish();
        }
    }

    /**
     * Requests from WeChat are ignored and do not finish the activity.
     */
    @Override
    public void onReq(BaseReq req) {
    }


//------thanos ticker代码块开始-----
@Override
protected void onDestroy() {
    super.onDestroy();
    ActivityListenerRegistry.INSTANCE.notifyActivityDestroyed(this, com.liulishuo.thanossdk.utils.ThanosConfig.INSTANCE.getMicroSecondTime(),this.thanos_random_page_id_activity_sakurajiang);
    }
    
@Override
protected void onPause() {
    super.onPause();
    ActivityListenerRegistry.INSTANCE.notifyActivityPaused(this, com.liulishuo.thanossdk.utils.ThanosConfig.INSTANCE.getMicroSecondTime(), this.thanos_random_page_id_activity_sakurajiang);
    }
    
@Override
protected void onRestart() {
// As in TencentResultActivity, the start event is sent only on restart, before super.
ActivityListenerRegistry.INSTANCE.notifyActivityStarted(this, com.liulishuo.thanossdk.utils.ThanosConfig.INSTANCE.getMicroSecondTime(), this.thanos_random_page_id_activity_sakurajiang);
super.onRestart();
    }
    
@Override
protected void onResume() {
super.onResume();
ActivityListenerRegistry.INSTANCE.notifyActivityResumed(this, com.liulishuo.thanossdk.utils.ThanosConfig.INSTANCE.getMicroSecondTime(),this.thanos_random_page_id_activity_sakurajiang );
    }
    
@Override
protected void onStop() {
super.onStop();
ActivityListenerRegistry.INSTANCE.notifyActivityStopped(this, com.liulishuo.thanossdk.utils.ThanosConfig.INSTANCE.getMicroSecondTime(), this.thanos_random_page_id_activity_sakurajiang);
    }
//------thanos ticker activity代码块结束-----    


}
