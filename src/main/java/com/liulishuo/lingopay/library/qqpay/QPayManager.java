/*
 * Process-wide holder of the QQ open API, built on the first getInstance call with double-checked
 * locking on a volatile field. Later calls ignore their activity and app id.
 */
package com.liulishuo.lingopay.library.qqpay;

import android.app.Activity;
import android.text.TextUtils;

import com.liulishuo.lingodarwin.app.AppLog;

public class QPayManager {

  private static volatile QPayManager instance;

  private com.tencent.mobileqq.openpay.api.IOpenApi api;

  private QPayManager(Activity activity, String appId) {
    // With an empty app id, api stays null. Because the instance is never rebuilt, getApi then
    // returns null for the rest of the process.
    if (TextUtils.isEmpty(appId)) {
      AppLog.debug("LingoPay.QPay", "app_id is null!!!");
      return;
    }

    api = com.tencent.mobileqq.openpay.api.OpenApiFactory.getInstance(activity, appId);
  }

  public static QPayManager getInstance(Activity activity, String appId) {
    if (instance == null) {
      synchronized (QPayManager.class) {
        if (instance == null) {
          instance = new QPayManager(activity, appId);
        }
      }
    }
    return instance;
  }

  public com.tencent.mobileqq.openpay.api.IOpenApi getApi() {
    return api;
  }

}
