/*
 * Connects the Vivo push client to the HavokBridge contract. Setup initializes the client and
 * turns push on, and a state of 0 in that callback sets the registered flag. Every later method
 * checks the flag first, so teardown, registerPush and the alias calls do nothing or return false
 * until push has been turned on. registerPush reads the registration id and gives it to the
 * HavokManager listener.
 */
package com.liulishuo.havok.vivo;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.liulishuo.havok.HavokBridge;
import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.HavokManager;
import com.liulishuo.havok.Logger;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoBridge implements HavokBridge {

  /**
   * Set from the turnOnPush callback and read by other methods, so volatile keeps the write
   * visible across threads.
   */
  private volatile boolean registered = false;

  @Override
  public void setupOnMainProcess(@NonNull Application application,
      @NonNull final HavokCallback listener) {
    PushClient.getInstance(application).initialize();
    PushClient.getInstance(application).turnOnPush(new IPushActionListener() {
      @Override
      public void onStateChanged(int state) {
        if (state == 0) {
          Logger.debug("VivoHavokBridge", "turnOnPush success");
          registered = true;
        } else {
          Logger.debug("VivoHavokBridge", "turnOnPush error, erroCode : " + state);
        }
      }
    });
  }

  @Override
  public void tearDown(@NonNull final Context context) {
    if (registered) {
      PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
        @Override
        public void onStateChanged(int state) {
          if (state == 0) {
            Logger.debug("VivoHavokBridge", "turnOffPush success");
          } else {
            Logger.debug("VivoHavokBridge", "turnOffPush error, erroCode : " + state);
          }
        }
      });
    }
  }

  @Override
  public void registerPush(@NonNull Context context) {
    // Calls made before the turnOnPush callback reports success return silently and are not
    // retried here.
    if (!registered) {
      return;
    }
    String token = PushClient.getInstance(context).getRegId();
    if (token == null) {
      // A registered client without an id throws IllegalAccessError, an Error that handlers
      // catching Exception will not stop.
      throw new IllegalAccessError("Vivo get Register Id failed!");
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
  public boolean bindAlias2(@NonNull Context context, final String val) {
    if (!registered) {
      return false;
    }
    PushClient.getInstance(context).bindAlias(val, new IPushActionListener() {
      @Override
      public void onStateChanged(int state) {
        if (state == 0) {
          Logger.debug("VivoHavokBridge", "setAlias success");
        } else {
          Logger.debug("VivoHavokBridge", "setAlias error, erroCode : " + state);
        }
      }
    });
    // True only means the request was sent; the actual outcome arrives later as a state code that
    // is just logged.
    return true;
  }

  @Override
  public boolean unbindAlias(@NonNull Context context, final String val) {
    if (!registered) {
      return false;
    }
    // This removes the alias, and returns true once the request is sent.
    PushClient.getInstance(context).unBindAlias(val, new IPushActionListener() {
      @Override
      public void onStateChanged(int state) {
        if (state == 0) {
          Logger.debug("VivoHavokBridge", "setTag success");
        } else {
          Logger.debug("VivoHavokBridge", "setTag error, erroCode : " + state);
        }
      }
    });
    return true;
  }

  @Override
  public @NonNull String getName() {
    return "vivo";
  }
}
