/*
 * Receives Huawei push SDK broadcasts and forwards them to the shared listener held by
 * HavokManager. A new token goes to onNotificationArrived, a pass-through message is decoded as
 * UTF-8 and goes to onCommandResult, and a notification click or button tap cancels the system
 * notification by its id. Each override calls its superclass method. The listener is looked up on
 * every call and skipped when null, so callbacks arriving before a listener is set are only
 * logged.
 */
package com.liulishuo.havok.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.HavokManager;
import com.liulishuo.havok.HavokNotifyMsgEvent;
import com.liulishuo.havok.Logger;
import com.liulishuo.lingodarwin.app.AppLog;

import java.io.UnsupportedEncodingException;

public class HWPushReceiver extends PushReceiver {

  @Override
  public void onToken(Context context, String token) {
    super.onToken(context, token);
    Logger.debug("HWPushReceiver", "onToken on Huawei: " + token);

    // A null token is dropped without reaching the listener.
    HavokCallback listener = HavokManager.getInstance().getListener();
    if (listener != null && token != null) {
      listener.onNotificationArrived(token);
    }
  }

  @Override
  public void onPushMsg(Context context, byte[] bytes, String token) {
    super.onPushMsg(context, bytes, token);

    HavokCallback listener = HavokManager.getInstance().getListener();
    try {
      // UTF-8 is a charset every Java platform must support, so the catch below exists only
      // because this String constructor declares the checked exception.
      String content = new String(bytes, "UTF-8");
      if (listener != null) {
        listener.onCommandResult(content, new Bundle());
      }

      Logger.debug("HWPushReceiver", "onPushMsg on Huawei: " + content + " " + token);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onEvent(Context context, Event event, Bundle bundle) {
    // The mapped value feeds only the debug log at the end; the listener never receives it.
    HavokNotifyMsgEvent eventValue;
    switch (event) {
      case NOTIFICATION_OPENED:
        eventValue = HavokNotifyMsgEvent.NOTIFICATION_OPENED;
        break;
      case NOTIFICATION_CLICK_BTN:
        eventValue = HavokNotifyMsgEvent.NOTIFICATION_CLICK_BTN;
        break;
      default:
        eventValue = HavokNotifyMsgEvent.UNKNOWN;
        break;
    }
    String content = bundle.getString("pushMsg");

    // An id of 0 is both the default for a missing key and the value that skips cancelling, so a
    // bundle without pushNotifyId leaves the notification in place.
    int notifyId = bundle.getInt("pushNotifyId", 0);
    if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN
        .equals(event)) {
      AppLog.info("HWPushReceiver",
          "Receive click event on notification, notifyId:" + notifyId);
      if (0 != notifyId) {
        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
          notificationManager.cancel(notifyId);
        }
      }
    }

    super.onEvent(context, event, bundle);
    Logger.debug("HWPushReceiver", "onEvent on Huawei: " + eventValue + " " + content);
  }

  @Override
  public void onPushState(Context context, boolean pushState) {
    super.onPushState(context, pushState);
    Logger.debug("HWPushReceiver", "onPushState on Huawei: " + pushState);
  }
}
