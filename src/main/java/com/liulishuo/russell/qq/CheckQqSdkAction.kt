/*
 * Checks that QQ can serve a login before it is started. Given a Tencent instance and a
 * QqAuthorize, it passes the same QqAuthorize on, or reports an error when QQ is not installed or
 * does not support SSO login. The check runs synchronously, calls the callback before returning,
 * and returns a no-op canceller.
 */
package com.liulishuo.russell.qq

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.noOp
import com.tencent.tauth.Tencent

typealias CheckQqSdkInput = Pair<Tencent, QqAuthorize>

object CheckQqSdkAction : ProcessStep<CheckQqSdkInput, QqAuthorize, CheckQqSdkAction.CheckQqSdkDescriptor>() {
  override val descriptor = CheckQqSdkDescriptor
  override operator fun AuthFlow.invoke(
    input: CheckQqSdkInput,
    android: Context,
    callback: (Either<Throwable, QqAuthorize>) -> Unit
  ): () -> Unit {
    val (tencent, authorize) = input

    val activity = activityOf(authorize)

    // Without an activity the SDK checks are skipped and the request passes through unchanged.
    if (activity == null) {
      callback(Either.right(authorize))
    } else {
      if (!tencent.isQQInstalled(activity)) {
        callback(Either.left(QQNotInstalledException()))
        // Each failure returns at once, so the callback runs only once.
        return noOp()
      }
      if (!tencent.isSupportSSOLogin(activity)) {
        callback(Either.left(QQSsoNotSupportedException()))
        return noOp()
      }
      callback(Either.right(authorize))
    }

    return noOp()
  }

  object CheckQqSdkDescriptor : Descriptor {
    override fun toString(): String = "descriptor for CheckQQSDK"
  }
}
