/*
 * Turns a BindMobileResult into an Intent as one step of an AuthFlow process. It builds an
 * AuthenticationResult from the token as "accessToken" and the status mobile as "mobile", with the
 * pairs passed through filterNonNullValues. It then hands that result to AuthResultAction with an
 * empty processor list and reports the outcome through the callback.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.Intent
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.AuthResultAction
import com.liulishuo.russell.ui.phone_auth.ali.filterNonNullValues

object RealNameLauncher : ProcessStep<BindMobileResult, Intent>(), Descriptor {

  override fun getDescriptor(): Descriptor = this

  override fun AuthFlow.invoke(
      input: BindMobileResult,
      android: Context,
      callback: (Either<Throwable, Intent>) -> Unit
  ): () -> Unit = AuthResultAction(
      processSuccess = ProcessorSuccess(
          processors = emptyList(),
          result = AuthenticationResult(filterNonNullValues(listOf("accessToken" to input.token,
              "mobile" to input.realNameStatus.mobile))
              .toMap())
      ),
      authFlow = this,
      context = android
  ) {
    // A success result is cast to Intent, so a result of any other type throws ClassCastException;
    // a Left passes straight to the callback.
    callback(when (it) {
      is Right -> Right(it.value.result as Intent)
      is Left -> it
    })
  }
}
