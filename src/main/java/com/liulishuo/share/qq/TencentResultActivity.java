/*
 * A transparent activity that sends a QQ share and receives its result for QQShareHandler.
 * onCreate reads the share id, looks up the handler in QQShareHandler's static map and calls
 * sendShare with this activity. onActivityResult hands the result to that handler's listener
 * through Tencent.onActivityResultData, drops the map entry and finishes. The lifecycle methods
 * also report each event to ActivityListenerRegistry under one page id.
 */
package com.liulishuo.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.liulishuo.thanossdk.ActivityListenerRegistry;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.UUID;

/**
 * QQ分享通过此Activity的onActivityResult获取分享回调结果
 */
public class TencentResultActivity extends Activity {

    /**
     * Set in onCreate and read again in onActivityResult to find the same handler.
     */
    private String shareId;

    /**
     * Built once in onCreate from the class name, hashCode and a random UUID. Every registry
     * notification passes it, so all events of one instance share it.
     */
    public String thanos_random_page_id_activity_sakurajiang;

    /**
     * Alpha is set to 0 on each start, so the window stays invisible while the QQ share screen
     * runs on top.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0f;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        thanos_random_page_id_activity_sakurajiang = this.getLocalClassName()+"#"+hashCode()+"#"+ UUID.randomUUID().toString();
        //------thanos注册activity ticker开始-----
        ActivityListenerRegistry.INSTANCE. notifyActivityCreated(this, com.liulishuo.thanossdk.utils.ThanosConfig.INSTANCE.getMicroSecondTime(), this.thanos_random_page_id_activity_sakurajiang);//--acticvity生命周期绑定--
        //------thanos注册activity ticker结束-----
        super.onCreate(savedInstanceState);
        // The key must match the one QQShareHandler.launchShare puts. With no id, or no stored
        // handler, no share is sent and the activity finishes at once.
        shareId = getIntent().getStringExtra("key_share_id");
        if (!TextUtils.isEmpty(shareId)) {
            QQShareHandler qqShareHandler = QQShareHandler.getInstances().get(shareId);
            if (qqShareHandler != null) {
                qqShareHandler.sendShare(TencentResultActivity.this);
                // Returning here keeps the activity alive so that onActivityResult can receive the
                // share result.
                return;
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the id is empty or the handler was already removed, the result is ignored and the
        // activity is not finished here.
        if (!TextUtils.isEmpty(shareId)) {
            HashMap<String, QQShareHandler> instances = QQShareHandler.getInstances();
            QQShareHandler qqShareHandler = instances.get(shareId);
            if (qqShareHandler != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqShareHandler.getUiListener());
                // Removed only after delivery, so a later result for the same id finds no handler
                // and is ignored.
                instances.remove(shareId);
                finish();
            }
        }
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
    // The start event is sent from onRestart, before super, so the first start after onCreate is
    // not reported as started.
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
