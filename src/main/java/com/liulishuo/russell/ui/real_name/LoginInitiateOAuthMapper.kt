/*
 * Maps each Unit trigger to a new authorization request: the authorize processor runs as a Single
 * against the fragment's activity, and its result goes through the authenticator's fillHuaweiAuth.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.ui.UiHandlers
import io.reactivex.Observable
import io.reactivex.functions.Function

private class LoginInitiateOAuthMapper(
  private val russell: LoginRussellDelegate,
  private val observer: ThirdPartyLoginObserver
) : Function<Unit, Observable<Either<Throwable, InitiateOAuthImplicit>>> {
  override fun apply(it: Unit) =
    with(russell) {
      // with(russell) makes the delegate the receiver for toSingle; the same activity fills both
      // arguments, and requireActivity throws if the fragment is detached.
      UiHandlers.authorizeProcessor.toSingle(
        observer.outer.fragment.requireActivity(), observer.outer.fragment.requireActivity()
      )
    }.toObservable().map {
      observer.outer.authenticator.fillHuaweiAuth(it)
    }
}
