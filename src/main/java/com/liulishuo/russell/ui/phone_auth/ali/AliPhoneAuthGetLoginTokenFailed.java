/*
 * Exception for a failed login-token request that keeps the optional TokenRet and raw message. The
 * superclass message prefixes msg, so a null msg produces text ending in "null", while getMsg
 * still returns null.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

import com.mobile.auth.gatewayauth.model.TokenRet;

import org.jetbrains.annotations.Nullable;

/** 获取 login token 失败 */
public final class AliPhoneAuthGetLoginTokenFailed extends Exception {
  private final @Nullable TokenRet tokenRet;
  private final @Nullable String msg;

  public AliPhoneAuthGetLoginTokenFailed(@Nullable TokenRet tokenRet, @Nullable String msg) {
    super("ali phone auth get login token failed: " + msg);
    this.tokenRet = tokenRet;
    this.msg = msg;
  }

  public final @Nullable String getMsg() {
    return msg;
  }

  public final @Nullable TokenRet getTokenRet() {
    return tokenRet;
  }
}
