/*
 * Connects the Oppo push SDK to the HavokBridge contract. Setup reads the app key and secret from
 * manifest meta-data and registers with the SDK, and a response code of 0 in the registration
 * callback sets the registered flag. Every other SDK-facing method checks that flag first, doing
 * nothing or returning false until registration has succeeded. registerPush then reads the
 * register id and hands it to the HavokManager listener.
 */
package com.liulishuo.havok.oppo;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloros.mcssdk.PushManager;
import com.liulishuo.havok.HavokBridge;
import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.HavokManager;
import com.liulishuo.havok.Logger;

import java.util.Collections;

public class OppoBridge implements HavokBridge {

  /**
   * Written from the SDK registration callback and read by the other methods; volatile makes that
   * write visible to whichever thread calls them later.
   */
  private volatile boolean registered = false;

  @Override
  public void setupOnMainProcess(@NonNull Application application, @NonNull HavokCallback listener) {
    String key = readMetaData(application, "OPPO_APP_KEY");
    if (key == null) {
      throw new RuntimeException("Please define Oppo APPID");
    }
    String secret = readMetaData(application, "OPPO_APP_SECRET");
    if (secret == null) {
      throw new RuntimeException("Please define Oppo APPKEY");
    }
    PushManager.getInstance().register(application, key, secret, new OppoPushCallback() {
      @Override
      public void onRegister(int responseCode, String registerId) {
        if (responseCode == 0) {
          Logger.debug("OppoHavokBridge", "Oppo Push register success");
          registered = true;
        } else {
          Logger.debug("OppoHavokBridge", "Oppo push register error : " + registerId);
        }
      }
    });
  }

  @Override
  public void tearDown(@NonNull Context context) {
    if (registered) {
      PushManager.getInstance().unRegister();
    }
  }

  @Override
  public void registerPush(@NonNull Context context) {
    if (!registered) {
      return;
    }
    String token = PushManager.getInstance().getRegisterID();
    if (token == null) {
      // IllegalAccessError is an Error, so callers catching Exception will not stop it.
      throw new IllegalAccessError("Oppo get Register Id failed!");
    }

    HavokCallback listener = HavokManager.getInstance().getListener();
    if (listener != null) {
      listener.onNotificationArrived(token);
    }
  }

  @Override
  public void setDebugMode(boolean enable) {
  }

  @Override
  public boolean bindAlias2(@NonNull Context context, String val) {
    if (!registered) {
      return false;
    }
    PushManager.getInstance().setAliases(Collections.singletonList(val));
    return true;
  }

  @Override
  public boolean unbindAlias(@NonNull Context context, String val) {
    if (!registered) {
      return false;
    }
    PushManager.getInstance().unsetAlias(val);
    // Returns false in both branches, so callers cannot tell from the result whether the unset
    // request was sent.
    return false;
  }

  @Override
  public @NonNull String getName() {
    return "oppo";
  }

  @Nullable
  private static String readMetaData(Context context, String key) {
    try {
      ApplicationInfo ai = context
          .getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (ai.metaData != null) {
        String val = ai.metaData.getString(key);
        if (val != null) {
          val = val.trim();
        }
        return val;
      }
    } catch (PackageManager.NameNotFoundException e) {
      // do nothing
    }
    return null;
  }
}
