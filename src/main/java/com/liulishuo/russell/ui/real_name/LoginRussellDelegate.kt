/*
 * Implements the Rx API and AuthBase by forwarding every AuthBase property to the
 * Login.env.russell instance. That instance is read once, when the delegate is constructed, and
 * each getter reads from it again on every access.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.ui.russell

class LoginRussellDelegate(private val observer: ThirdPartyLoginObserver) :
    RussellRxJava2Api,
    AuthBase {
  private val authBase = Login.env.russell

  override val appIdKind
    get() = authBase.appIdKind

  override val baseURL
    get() = authBase.baseURL

  override val clientPlatform
    get() = authBase.clientPlatform

  /**
   * deviceId is an extension on Context, so it can only be forwarded by calling it inside
   * with(authBase); the local copy keeps the outer Context reachable there, because this inside
   * the block refers to authBase.
   */
  override val Context.deviceId: String
    get() {
      val context = this
      return with(authBase) { context.deviceId }
    }

  override val network
    get() = authBase.network

  override val poolId
    get() = authBase.poolId

  override val prelude
    get() = authBase.prelude
}
