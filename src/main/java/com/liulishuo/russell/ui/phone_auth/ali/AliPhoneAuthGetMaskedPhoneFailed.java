/*
 * Exception for a failed masked-phone request that keeps the optional TokenRet and raw message.
 * The detail text is a fixed prefix plus msg, so a null msg becomes "null" there, but getMsg
 * returns the original null.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

import com.mobile.auth.gatewayauth.model.TokenRet;

import org.jetbrains.annotations.Nullable;

/** 获取加星手机号失败 */
public final class AliPhoneAuthGetMaskedPhoneFailed extends Exception {
  private final @Nullable TokenRet tokenRet;
  private final @Nullable String msg;

  public AliPhoneAuthGetMaskedPhoneFailed(@Nullable TokenRet tokenRet, @Nullable String msg) {
    super("ali phone auth get masked phone failed: " + msg);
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
