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
  public void onRegister(int i, String s) {

  }

  @Override
  public void onSetPushTime(int i, String s) {

  }

  @Override
  public void onUnRegister(int i) {

  }

  @Override
  public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {

  }

  @Override
  public void onGetUserAccounts(int i, List<SubscribeResult> list) {

  }

  @Override
  public void onSetAliases(int i, List<SubscribeResult> list) {
    // In every handler here a result code of 0 means success and any other value is logged as an
    // error code.
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onSetAliases " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onSetAliases " + "errorCode : " + i);
    }
  }

  @Override
  public void onUnsetAliases(int i, List<SubscribeResult> list) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onUnsetAliases " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onUnsetAliases errorCode : " + i);
    }
  }

  @Override
  public void onSetUserAccounts(int i, List<SubscribeResult> list) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onSetUserAccounts " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onSetUserAccounts " + "errorCode : " + i);
    }
  }

  @Override
  public void onSetTags(int i, List<SubscribeResult> list) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onSetTags " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onSetTags " + "errorCode : " + i);
    }
  }

  @Override
  public void onUnsetTags(int i, List<SubscribeResult> list) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onUnsetTags " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onUnsetTags " + "errorCode : " + i);
    }
  }

  @Override
  public void onGetTags(int i, List<SubscribeResult> list) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onGetTags " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onGetTags " + "errorCode : " + i);
    }
  }

  @Override
  public void onGetAliases(int i, List<SubscribeResult> list) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onGetAliases " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onGetAliases " + "errorCode : " + i);
    }
  }

  /**
   * Only the first argument is checked; the second is not logged.
   */
  @Override
  public void onGetPushStatus(int i, int i1) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onGetPushStatus " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onGetPushStatus " + "errorCode : " + i);
    }
  }

  @Override
  public void onGetNotificationStatus(int i, int i1) {

  }
}
