/*
 * Adapts the Huawei HMS agent to the HavokBridge contract. Setup initializes the agent, and
 * registerPush asks for a token whose value arrives later through HWPushReceiver.onToken.
 * setDebugMode toggles whether notification messages are received, and result codes from the agent
 * are only logged.
 */
package com.liulishuo.havok.huawei;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.liulishuo.havok.HavokBridge;
import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.Logger;

public class HuaweiBridge implements HavokBridge {

  @Override
  public void setupOnMainProcess(@NonNull Application application, @NonNull HavokCallback listener) {
    HMSAgent.init(application);
  }

  @Override
  public void tearDown(@NonNull Context context) {
    // Teardown reuses setDebugMode to turn off receiving notification messages; the agent itself
    // is not shut down here.
    this.setDebugMode(false);
  }

  @Override
  public void registerPush(@NonNull Context context) {
    HMSAgent.Push.getToken(new GetTokenHandler() {
      @Override
      public void onResult(int resultCode) {
        Logger.debug("HWHavokBridge", "requireToken result: " + resultCode);
      }
    });
  }

  @Override
  public void setDebugMode(boolean enable) {
    HMSAgent.Push.enableReceiveNotifyMsg(enable, new EnableReceiveNotifyMsgHandler() {
      @Override
      public void onResult(int resultCode) {
        Logger.debug("HWHavokBridge", "setReceiveNotifyMsg result: " + resultCode);
      }
    });
  }

  @Override
  public boolean bindAlias2(@NonNull Context context, String val) {
    // Aliases are not supported by this bridge, so both alias methods return false without
    // contacting the SDK.
    return false;
  }

  @Override
  public boolean unbindAlias(@NonNull Context context, String val) {
    return false;
  }

  @Override
  public @NonNull String getName() {
    return "huawei";
  }
}
