/*
 * Adapts the Xiaomi push client to HavokBridge. Setup reads the app id and key from manifest
 * meta-data, starts registration and sends the client's log output to Logger.debug. The
 * registering flag is raised at setup and lowered by MiPushReceiver when a register command result
 * arrives. While the flag is up, registerPush returns early, because the receiver reports the id
 * itself.
 */
package com.liulishuo.havok.xiaomi;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.havok.HavokBridge;
import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.HavokManager;
import com.liulishuo.havok.Logger;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiHavokBridge implements HavokBridge {

  /**
   * Volatile, so a write from the receiver is seen by registerPush on any thread.
   */
  private volatile boolean registering = false;

  void setRegistering(boolean value) {
    registering = value;
  }

  @Override
  public void setDebugMode(boolean isDebug) {
  }

  @NonNull
  @Override
  public String getName() {
    return "";
  }

  @Override
  public void setupOnMainProcess(@NonNull Application context, @NonNull HavokCallback callback) {
    String appId = readMetaData(context, "com.liulishuo.havok.xiaomi.APP_ID");
    // A missing value fails setup before registration begins.
    if (appId == null) throw new RuntimeException("Please define XIAOMI_APPID!");
    String appKey = readMetaData(context, "com.liulishuo.havok.xiaomi.APP_KEY");
    if (appKey == null) throw new RuntimeException("Please define XIAOMI_APPKEY!");
    // Raised before the register request, so any registerPush call made meanwhile returns early.
    registering = true;
    MiPushClient.registerPush(context, appId, appKey);
    // 打开Log
    com.xiaomi.mipush.sdk.Logger.setLogger(context, new LoggerInterface() {

      private String tag = "MiPushLogger";

      @Override
      public void log(String content) {
        Logger.debug(tag, content);
      }

      @Override
      public void log(String content, Throwable t) {
        Logger.debug(tag, content + " " + t);
      }
    });
  }

  @Override
  public void tearDown(@NonNull Context context) {
    MiPushClient.unregisterPush(context);
  }

  @Override
  public void registerPush(@NonNull Context context) {
    if (registering) {
      Logger.debug("MiHavokBridge", "require token, but current is registering, it will callback after registering finished");
      return;
    }
    String deviceToken = MiPushClient.getRegId(context);
    // IllegalAccessError is an Error, so catch blocks for Exception do not stop it.
    if (deviceToken == null) throw new IllegalAccessError("get Register Id failed!");
    HavokCallback callback = HavokManager.getInstance().getListener();
    if (callback != null) {
      callback.onNotificationArrived(deviceToken);
    }
  }

  @Override
  public boolean bindAlias2(@NonNull Context context, String token) {
    MiPushClient.setAlias(context, token, null);
    // Returns true at once; MiPushReceiver only logs the outcome later.
    return true;
  }

  @Override
  public boolean unbindAlias(@NonNull Context context, String token) {
    MiPushClient.unsetAlias(context, token, null);
    return true;
  }

  @Nullable
  private static String readMetaData(Context context, String name) {
    try {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (appInfo.metaData != null) {
        String value = appInfo.metaData.getString(name);
        if (value != null) {
          return value.trim();
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // ignored
    }
    return null;
  }
}
