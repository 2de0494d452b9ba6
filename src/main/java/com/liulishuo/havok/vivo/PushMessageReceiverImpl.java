/*
 * Handles Vivo push client callbacks. A notification click opens its skip content as a view URI,
 * and a received registration id is only logged, since VivoBridge reads the id from the push
 * client itself.
 */
package com.liulishuo.havok.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.liulishuo.havok.Logger;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

  /**
   * 通知的点击回调，打开 skipContent 指向的链接
   */
  @Override
  public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    String customContent = msg.getSkipContent();
    Logger.debug("PushMessageReceiverImpl",
        "msgId " + msg.getMsgId() + " ;customContent=" + customContent);
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customContent));
      if (!(context instanceof Activity)) {
        // Starting an activity from a non-activity context requires a new task; otherwise Android
        // throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
    } catch (Exception e) {
      Logger.error("PushMessageReceiverImpl", "onNotificationMessageClicked", e);
    }
  }

  /**
   * 接收regId
   */
  @Override
  public void onReceiveRegId(Context context, String regId) {
    Logger.debug("PushMessageReceiverImpl", "onReceiveRegId regId = " + regId);
  }
}
