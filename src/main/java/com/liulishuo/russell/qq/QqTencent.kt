package com.liulishuo.russell.qq

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthResponseNarrowing
import com.liulishuo.russell.EnvelopedProcessor
import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.InitiateOAuthImplicitWithoutProvider
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.identityOf
import com.liulishuo.russell.internal.CachedFunction
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.replaceResult
import com.liulishuo.russell.then
import com.liulishuo.russell.withProvider
import com.tencent.tauth.Tencent

/**
 * One Tencent per QqSdkInit key; the application context is used so the cached instance never
 * holds an Activity.
 */
private val tencentFactory: CachedFunction<QqSdkInit?, Tencent> =
  object : CachedFunction<QqSdkInit?, Tencent>() {
    override fun compute(init: QqSdkInit?): Tencent {
      // A null init means the SDK was never configured; failing here means the cache never stores
      // an instance built from missing settings.
      requireNotNull(init) { "Tencent is accessed before calling Tencent.createInstance" }
      val (appId) = init
      return Tencent.createInstance(appId, init.context.applicationContext)
    }
  }

/**
 * Converts any failure from the factory, including the missing-init check, into Left so callers
 * never see a thrown exception.
 */
internal fun createTencent(init: QqSdkInit?): Either<Throwable, Tencent> =
    try {
      Right(tencentFactory(init))
    } catch (e: Throwable) {
      Left(e)
    }

/**
 * The Tencent instance for [init] (one per app id), or the failure to make it.
 */
fun qqInit(init: QqSdkInit): Either<Throwable, Tencent> = createTencent(init)

/**
 * What the QQ sign-in step needs besides the QQ token: the app id, and whether a new account may be
 * made (the sign-up flag of the implicit login).
 */
data class QqNetworkInput(val appId: String, val isSignup: Boolean)

/**
 * Signs in to QQ with [tencent] and hands back the step that sends the obtained token (access
 * token and openId) to the server's implicit OAuth login as provider "QQ".
 */
fun qqAuthorize(tencent: Tencent): EnvelopedProcessor<QqAuthorize, EnvelopedProcessor<QqNetworkInput, MaybeAuthenticationResult>> {
  val authorize = QqAuthorize.AuthorizeAction.identityOf()
  return { input, flow, android, callback ->
    val disposable = CompositeDisposable()
    disposable.addOrDispose(authorize(input.withResult(tencent to input.result), flow, android) { answer ->
      if (!disposable.isDisposed()) {
        callback(when (answer) {
          is Left -> answer
          is Right -> answer.replaceResult(qqLogin(answer.value.result))
        })
      }
    })
    val cancel: () -> Unit = disposable
    cancel
  }
}

private fun qqLogin(token: QqAuthResponse): EnvelopedProcessor<QqNetworkInput, MaybeAuthenticationResult> {
  val withQqProvider = { request: ProcessorSuccess<QqNetworkInput>, flow: AuthFlow, android: Context,
                         callback: (Either<Throwable, ProcessorSuccess<InitiateOAuthImplicit>>) -> Unit ->
    val implicit: Either<Throwable, InitiateOAuthImplicit> = try {
      val (appId, isSignup) = request.result
      Right(InitiateOAuthImplicitWithoutProvider(appId, token.accessToken, token.openId, isSignup).withProvider("QQ"))
    } catch (e: Throwable) {
      Left(ProcessorException.wrapWithDescriptors(e, request.descriptors))
    }
    callback(when (implicit) {
      is Left -> Left(implicit.value)
      is Right -> Right(request.withResult(implicit.value))
    })
    NoOps.noOp
  }
  return withQqProvider then InitiateOAuthImplicit.identityOf() then AuthResponseNarrowing.identityOf()
}
