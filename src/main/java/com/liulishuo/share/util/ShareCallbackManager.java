/*
 * Passes a share result from sendCallback to listeners through an in-process local broadcast.
 * register adds a one-shot receiver for the action, and sendCallback broadcasts an errCode under
 * that same action. A receiver must be registered before the send, since local broadcasts are not
 * kept for later receivers.
 */
package com.liulishuo.share.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.liulishuo.lingodarwin.app.AppLog;

public class ShareCallbackManager {

    public static void sendCallback(Context context, int errCode){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("send share callback message");
        intent.putExtra("errCode", errCode);
        localBroadcastManager.sendBroadcast(intent);
    }

    public static void register(Context context, final ShareListener listener, final int shareId){
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (listener != null) {
                    // 0 maps to success, -2 to cancel, and -1 or a missing extra to error; other
                    // codes are dropped silently.
                    switch (intent.getIntExtra("errCode", -1)) {
                        case 0:
                            listener.onSuccess(shareId);
                            break;

                        case -2:
                            listener.onCancel(shareId);
                            break;

                        case -1:
                            listener.onError(shareId, new RuntimeException("share exception"));
                            break;

                        default:
                            break;
                    }
                } else {
                    AppLog.debug("ShareCallbackManager", "[shareCallback]mShareListener is null");
                }
                // This runs for every code and also for a null listener, so each receiver handles
                // one broadcast, and every receiver registered at send time fires on the same
                // broadcast.
                localBroadcastManager.unregisterReceiver(this);
            }
        }, new IntentFilter("send share callback message"));
    }
}
