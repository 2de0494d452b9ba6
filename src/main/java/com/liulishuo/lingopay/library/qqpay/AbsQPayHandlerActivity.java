/*
 * Base activity that receives QQ payment callback intents and hands each one to the QQ open API,
 * with this activity as the IOpenApiListener. Subclasses supply the app id used to get the shared
 * QPayManager. Every lifecycle step is also reported to the Thanos ActivityListenerRegistry, with
 * a microsecond timestamp and a page id kept per instance.
 */
package com.liulishuo.lingopay.library.qqpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.liulishuo.thanossdk.ActivityListenerRegistry;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;

import java.util.UUID;

/**
 * QQ支付
 */
public abstract class AbsQPayHandlerActivity extends Activity implements IOpenApiListener {
  public String thanos_random_page_id_activity_sakurajiang;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The page id joins the class name, hash code and a random UUID with "#", so each instance
    // gets its own. It is set before the created notification that uses it.
    thanos_random_page_id_activity_sakurajiang = getLocalClassName() + "#" + hashCode() + "#" + UUID.randomUUID().toString();
    ActivityListenerRegistry.INSTANCE.notifyActivityCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_activity_sakurajiang);
    super.onCreate(savedInstanceState);
    // QPayManager keeps the first instance it builds, so getAppId only matters on the first call
    // in the process.
    QPayManager.getInstance(this, getAppId()).getApi().handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent keeps getIntent in step with the newest callback intent.
    setIntent(intent);
    QPayManager.getInstance(this, getAppId()).getApi().handleIntent(intent, this);
  }

  public abstract String getAppId();

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ActivityListenerRegistry.INSTANCE.notifyActivityDestroyed(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_activity_sakurajiang);
  }

  @Override
  protected void onPause() {
    super.onPause();
    ActivityListenerRegistry.INSTANCE.notifyActivityPaused(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_activity_sakurajiang);
  }

  @Override
  protected void onRestart() {
    // Restart is reported before super, while the other events after create are reported after
    // super.
    ActivityListenerRegistry.INSTANCE.notifyActivityRestarted(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_activity_sakurajiang);
    super.onRestart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ActivityListenerRegistry.INSTANCE.notifyActivityResumed(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_activity_sakurajiang);
  }

  @Override
  protected void onStop() {
    super.onStop();
    ActivityListenerRegistry.INSTANCE.notifyActivityStopped(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_activity_sakurajiang);
  }
}
