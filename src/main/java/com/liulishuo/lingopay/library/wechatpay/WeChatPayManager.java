/*
 * Process-wide holder of a WeChat IWXAPI, registered with the app id from the first getInstance
 * call. Later arguments are ignored.
 */
package com.liulishuo.lingopay.library.wechatpay;

import android.app.Activity;

import com.liulishuo.lingopay.library.callback.PayCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayManager {

  private static volatile WeChatPayManager instance;

  private IWXAPI api;

  private PayCallback callback;

  private WeChatPayManager(Activity activity, String appId) {
    // Only the application context is kept, not the activity.
    api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), null);
    api.registerApp(appId);
  }

  public static WeChatPayManager getInstance(Activity activity, String appId) {
    if (instance == null) {
      synchronized (WeChatPayManager.class) {
        if (instance == null) {
          instance = new WeChatPayManager(activity, appId);
        }
      }
    }
    return instance;
  }

  public IWXAPI getApi() {
    return api;
  }

  /**
   * Maps codes as 0 to success, -1 to an error carrying the code as text, and -2 to cancel; any
   * other code calls nothing. The callback is cleared afterwards, so it receives at most one
   * report.
   */
  public void handleResponse(int code) {
    if (callback == null) return;

    if (code == 0) {
      callback.onSuccess();
    } else if (code == -1) {
      callback.onError(String.valueOf(code));
    } else if (code == -2) {
      callback.cancel();
    }
    callback = null;
  }

}
