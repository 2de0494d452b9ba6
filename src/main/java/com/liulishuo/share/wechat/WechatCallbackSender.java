/*
 * Sends mini program return data, which may be null, as a local broadcast with action
 * "action.mini.program.callback" under extra "extra.key.extra.data". It reaches receivers
 * registered with LocalBroadcastManager in this app only.
 */
package com.liulishuo.share.wechat;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 通过本地广播发送小程序跳转后的回调数据
 */
public class WechatCallbackSender {

    public static void broadcastMiniProgramCallback(Context context, @Nullable String extraData) {
        Intent intent = new Intent("action.mini.program.callback");
        intent.putExtra("extra.key.extra.data", extraData);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
