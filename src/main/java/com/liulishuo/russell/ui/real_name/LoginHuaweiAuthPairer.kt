/*
 * Turns an implicit OAuth start into a pair of a tracked authorization Single and
 * Login.NextType.huawei. The authorization runs through the delegate against the fragment's
 * activity and is wrapped by observer.trackAuthResult under the "huawei" key.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.Single
import io.reactivex.functions.Function

private class LoginHuaweiAuthPairer(
  private val russell: LoginRussellDelegate,
  private val observer: ThirdPartyLoginObserver
) : Function<InitiateOAuthImplicit, Pair<Single<MaybeAuthenticationResult>, Login.NextType>> {
  override fun apply(it: InitiateOAuthImplicit) = toHuaweiPair(it)

  /**
   * requireActivity throws if the fragment is not attached when this runs.
   */
  fun toHuaweiPair(it: InitiateOAuthImplicit) = observer.trackAuthResult(
    russell.authorizeWithImplicit(it, observer.outer.fragment.requireActivity()), "huawei"
  ) to Login.NextType.huawei
}
