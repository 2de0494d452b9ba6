/*
 * Provides the default handling for Oppo SDK result callbacks. The anonymous subclass passed to
 * the SDK in OppoBridge.setupOnMainProcess inherits every method here except onRegister. A
 * response code of 0 is treated as success throughout, and any other code is written to the debug
 * log. No result is passed on to HavokManager or its listener, so these methods never change
 * bridge state.
 */
package com.liulishuo.havok.oppo;

import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.liulishuo.havok.Logger;

import java.util.List;

/**
 * Callback for the Oppo SDK that only logs results; registration overrides onRegister(int, String) in
 * OppoOppoBridge and the other empty methods ignore their events.
 */
public class OppoPushCallback implements PushCallback {

  @Override
  public void onRegister(int responseCode, String registerID) {

  }

  @Override
  public void onSetPushTime(int responseCode, String pushTime) {

  }

  @Override
  public void onUnRegister(int responseCode) {

  }

  @Override
  public void onUnsetUserAccounts(int responseCode, List<SubscribeResult> accounts) {

  }

  @Override
  public void onGetUserAccounts(int responseCode, List<SubscribeResult> accounts) {

  }

  @Override
  public void onSetAliases(int responseCode, List<SubscribeResult> alias) {
    // OppoBridge.bindAlias2 returns true as soon as setAliases is called. If the SDK reports that
    // request's outcome here, this log line is the only record of an alias that failed to bind.
    if (responseCode == 0) {
      Logger.debug("OppoPushCallBack", "onSetAliases " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onSetAliases " + "errorCode : " + responseCode);
    }
  }

  @Override
  public void onUnsetAliases(int responseCode, List<SubscribeResult> alias) {
    if (responseCode == 0) {
      Logger.debug("OppoPushCallBack", "onUnsetAliases " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onUnsetAliases errorCode : " + responseCode);
    }
  }

  @Override
  public void onSetUserAccounts(int responseCode, List<SubscribeResult> accounts) {
    if (responseCode == 0) {
      Logger.debug("OppoPushCallBack", "onSetUserAccounts " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onSetUserAccounts " + "errorCode : " + responseCode);
    }
  }

  @Override
  public void onSetTags(int responseCode, List<SubscribeResult> tags) {
    if (responseCode == 0) {
      Logger.debug("OppoPushCallBack", "onSetTags " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onSetTags " + "errorCode : " + responseCode);
    }
  }

  @Override
  public void onUnsetTags(int responseCode, List<SubscribeResult> tags) {
    if (responseCode == 0) {
      Logger.debug("OppoPushCallBack", "onUnsetTags " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onUnsetTags " + "errorCode : " + responseCode);
    }
  }

  @Override
  public void onGetTags(int responseCode, List<SubscribeResult> tags) {
    if (responseCode == 0) {
      Logger.debug("OppoPushCallBack", "onGetTags " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onGetTags " + "errorCode : " + responseCode);
    }
  }

  @Override
  public void onGetAliases(int responseCode, List<SubscribeResult> alias) {
    if (responseCode == 0) {
      Logger.debug("OppoPushCallBack", "onGetAliases " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onGetAliases " + "errorCode : " + responseCode);
    }
  }

  @Override
  public void onGetPushStatus(int responseCode, int status) {
    if (responseCode == 0) {
      // Only the response code is logged; the status value itself is dropped.
      Logger.debug("OppoPushCallBack", "onGetPushStatus " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onGetPushStatus " + "errorCode : " + responseCode);
    }
  }

  @Override
  public void onGetNotificationStatus(int responseCode, int status) {

  }
}
