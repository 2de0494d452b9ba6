/*
 * Turns a QQ app id into a Tencent instance. It bundles the id with the Android context as
 * QqSdkInit, passes that to createTencent, reports the resulting Either at once, and returns a
 * no-op canceller.
 */
package com.liulishuo.russell.qq

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.noOp
import com.tencent.tauth.Tencent

object QqInitAction : ProcessStep<String, Tencent>() {
  override val descriptor = QqInitDescriptor
  override operator fun AuthFlow.invoke(
    input: String,
    android: Context,
    callback: (Either<Throwable, Tencent>) -> Unit
  ): () -> Unit {
    callback(createTencent(QqSdkInit(input, android)))
    return noOp()
  }

  object QqInitDescriptor : Descriptor
}
