/*
 * Receives callbacks from the Xiaomi push SDK and forwards them to the HavokManager listener.
 * Pass-through messages go to onCommandResult with the whole message in a Bundle, and arrived
 * notifications go to onRegisterResult. The first argument of a successful register result goes to
 * onNotificationArrived. Command results are matched by name; on success they update the account,
 * alias, topic or accept-time fields, and each outcome is logged. The register branch of
 * onCommandResult also lowers MiHavokBridge's registering flag after success or failure, which
 * lets later registerPush calls proceed.
 */
package com.liulishuo.havok.xiaomi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.liulishuo.havok.HavokBridge;
import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.HavokManager;
import com.liulishuo.havok.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {

  /**
   * The last values seen by this receiver instance, set from message fields or from successful
   * command results.
   */
  private String account;
  private String alias;
  private String topic;
  private String startTime;
  private String endTime;

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    Logger.debug("MiPushReceiver", "onReceivePassThroughMessage is called. " + miPushMessage.toString());
    // The topic takes precedence: the alias is recorded only when the message has no topic, and a
    // null or empty topic counts as none.
    if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
      topic = miPushMessage.getTopic();
    } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
      alias = miPushMessage.getAlias();
    }
    HavokCallback callback = HavokManager.getInstance().getListener();
    Bundle bundle = new Bundle();
    // The whole message is stored as a Serializable under this key, so the listener can read
    // fields beyond the content string.
    bundle.putSerializable("com.liulishuo.havok.mi.extra", miPushMessage);
    if (callback != null) {
      // With no listener registered, the message is dropped after logging.
      callback.onCommandResult(miPushMessage.getContent(), bundle);
    }
  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
    Logger.debug("MiPushReceiver", "onNotificationMessageClicked is called. " + miPushMessage.toString());
    if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
      topic = miPushMessage.getTopic();
    } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
      alias = miPushMessage.getAlias();
    }
  }

  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    Logger.debug("MiPushReceiver", "onNotificationMessageArrived is called. " + miPushMessage.toString());
    if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
      topic = miPushMessage.getTopic();
    } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
      alias = miPushMessage.getAlias();
    }
    HavokCallback callback = HavokManager.getInstance().getListener();
    if (callback != null) {
      // Passes the notify id, message id, title and content, in that order, to onRegisterResult.
      callback.onRegisterResult(miPushMessage.getNotifyId(), miPushMessage.getMessageId(), miPushMessage.getTitle(), miPushMessage.getContent());
    }
  }

  @Override
  public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    Logger.debug("MiPushReceiver", "onCommandResult is called. " + miPushCommandMessage.toString());
    String cmmand = miPushCommandMessage.getCommand();
    List<String> args = miPushCommandMessage.getCommandArguments();
    // Null or short argument lists give null instead of an index error. For example, a one-element
    // list gives cmdArg1 as that element and cmdArg2 as null.
    String cmdArg1 = ((args != null && args.size() > 0) ? args.get(0) : null);
    String cmdArg2 = ((args != null && args.size() > 1) ? args.get(1) : null);
    if ("register".equals(cmmand)) {
      // In every branch below, result code 0 means success. Any other code logs the reason and
      // leaves the fields unchanged.
      if (miPushCommandMessage.getResultCode() == 0L) {
        Logger.debug("MiPushReceiver", "Register success with " + cmdArg1);
        HavokCallback callback = HavokManager.getInstance().getListener();
        // A null first argument skips the listener even on success.
        if (callback != null && cmdArg1 != null) {
          callback.onNotificationArrived(cmdArg1);
        }
      } else {
        Logger.debug("MiPushReceiver", "Register failed with " + miPushCommandMessage.getReason());
      }
      // Runs after either outcome, so a failed registration also releases registerPush. The type
      // check skips any other bridge installed as the delegate.
      HavokBridge bridge = HavokManager.getInstance().getDelegate();
      if (bridge instanceof MiHavokBridge) {
        ((MiHavokBridge) bridge).setRegistering(false);
      }
    } else if ("set-alias".equals(cmmand)) {
      if (miPushCommandMessage.getResultCode() == 0L) {
        alias = cmdArg1;
        Logger.debug("MiPushReceiver", "Set alias success with " + alias);
      } else {
        Logger.debug("MiPushReceiver", "Set alias failed with " + miPushCommandMessage.getReason());
      }
    } else if ("unset-alias".equals(cmmand)) {
      if (miPushCommandMessage.getResultCode() == 0L) {
        // After an unset, the field holds the alias that was named in the command, not null.
        alias = cmdArg1;
        Logger.debug("MiPushReceiver", "Unset alias success with " + alias);
      } else {
        Logger.debug("MiPushReceiver", "Unset alias failed with " + miPushCommandMessage.getReason());
      }
    } else if ("set-account".equals(cmmand)) {
      if (miPushCommandMessage.getResultCode() == 0L) {
        account = cmdArg1;
        Logger.debug("MiPushReceiver", "Set account success with " + account);
      } else {
        Logger.debug("MiPushReceiver", "Set account failed with " + miPushCommandMessage.getReason());
      }
    } else if ("unset-account".equals(cmmand)) {
      if (miPushCommandMessage.getResultCode() == 0L) {
        account = cmdArg1;
        Logger.debug("MiPushReceiver", "Unset account success with " + account);
      } else {
        Logger.debug("MiPushReceiver", "Unset account failed with " + miPushCommandMessage.getReason());
      }
    } else if ("subscribe-topic".equals(cmmand)) {
      if (miPushCommandMessage.getResultCode() == 0L) {
        topic = cmdArg1;
        Logger.debug("MiPushReceiver", "Subscribe topic success success with " + topic);
      } else {
        Logger.debug("MiPushReceiver", "Subscribe topic success failed with " + miPushCommandMessage.getReason());
      }
    } else if ("unsubscibe-topic".equals(cmmand)) {
      if (miPushCommandMessage.getResultCode() == 0L) {
        topic = cmdArg1;
        Logger.debug("MiPushReceiver", "Unsubscribe topic success success with " + topic);
      } else {
        Logger.debug("MiPushReceiver", "Unsubscribe topic failed success with " + miPushCommandMessage.getReason());
      }
    } else if ("accept-time".equals(cmmand)) {
      if (miPushCommandMessage.getResultCode() == 0L) {
        // Start and end come from the first two arguments; either is null if the list is shorter.
        startTime = cmdArg1;
        endTime = cmdArg2;
        Logger.debug("MiPushReceiver", "Set accept time success with " + startTime + " " + endTime);
      } else {
        Logger.debug("MiPushReceiver", "Set accept time failed with " + miPushCommandMessage.getReason());
      }
    } else {
      // Any other command name ends here, whatever its result code, and is logged with its reason.
      Logger.debug("MiPushReceiver", "Unknown failed with " + miPushCommandMessage.getReason());
    }
  }

  /**
   * Handles a register result the same way as onCommandResult, but leaves MiHavokBridge's
   * registering flag untouched, so only onCommandResult lowers it.
   */
  @Override
  public void onReceiveRegisterResult(Context context, MiPushCommandMessage cmdMessage) {
    Logger.debug("MiPushReceiver", "onReceiveRegisterResult is called. " + cmdMessage.toString());
    String cmmand = cmdMessage.getCommand();
    List<String> args = cmdMessage.getCommandArguments();
    String cmdArg1 = ((args != null && args.size() > 0) ? args.get(0) : null);
    if ("register".equals(cmmand)) {
      if (cmdMessage.getResultCode() == 0L) {
        Logger.debug("MiPushReceiver", "Register success with " + cmdArg1);
        HavokCallback callback = HavokManager.getInstance().getListener();
        if (callback != null && cmdArg1 != null) {
          callback.onNotificationArrived(cmdArg1);
        }
      } else {
        Logger.debug("MiPushReceiver", "Register failed with " + cmdMessage.getReason());
      }
    } else {
      Logger.debug("MiPushReceiver", "Unknown failed with " + cmdMessage.getReason());
    }
  }
}
