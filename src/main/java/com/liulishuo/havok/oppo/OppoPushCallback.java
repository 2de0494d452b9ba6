package com.liulishuo.havok.oppo;

import com.coloros.mcssdk.d.b_2;
import com.coloros.mcssdk.e.e;
import com.liulishuo.havok.Logger;

import java.util.List;

/**
 * Callback for the Oppo SDK that only logs results; registration overrides c(int, String) in
 * OppoOppoBridge and the other empty methods ignore their events.
 */
public class OppoPushCallback implements b_2 {

  @Override
  public void c(int i, String s) {

  }

  @Override
  public void d(int i, String s) {

  }

  @Override
  public void ac(int i) {

  }

  @Override
  public void f(int i, List<e> list) {

  }

  @Override
  public void g(int i, List<e> list) {

  }

  @Override
  public void c(int i, List<e> list) {
    // In every handler here a result code of 0 means success and any other value is logged as an
    // error code.
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onSetAliases " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onSetAliases " + "errorCode : " + i);
    }
  }

  @Override
  public void d(int i, List<e> list) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onUnsetAliases " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onUnsetAliases errorCode : " + i);
    }
  }

  @Override
  public void e(int i, List<e> list) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onSetUserAccounts " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onSetUserAccounts " + "errorCode : " + i);
    }
  }

  @Override
  public void h(int i, List<e> list) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onSetTags " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onSetTags " + "errorCode : " + i);
    }
  }

  @Override
  public void i(int i, List<e> list) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onUnsetTags " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onUnsetTags " + "errorCode : " + i);
    }
  }

  @Override
  public void j(int i, List<e> list) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onGetTags " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onGetTags " + "errorCode : " + i);
    }
  }

  @Override
  public void b(int i, List<e> list) {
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
  public void o(int i, int i1) {
    if (i == 0) {
      Logger.debug("OppoPushCallBack", "onGetPushStatus " + "Success ");
    } else {
      Logger.debug("OppoPushCallBack", "onGetPushStatus " + "errorCode : " + i);
    }
  }

  @Override
  public void p(int i, int i1) {

  }
}
