/*
 * Creates the WeChat API and runs the WeChat login. wechatAuthorize pairs the API with the
 * authorize request and runs the authorize step. On success it hands back a processor built by
 * wechatLogin. That processor takes the returned auth code plus the app id and sign-up flag and
 * makes an InitiateOAuthCode for provider "WECHAT", then chains the OAuth call and the response
 * narrowing. createWechatApi and wechatInit report factory failures as Left rather than throwing.
 */
package com.liulishuo.russell.wechat

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthResponseNarrowing
import com.liulishuo.russell.EnvelopedProcessor
import com.liulishuo.russell.InitiateOAuthCode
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
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

// Creates and registers the Wechat API once per init value.
private val apiFactory: CachedFunction<WechatInit?, IWXAPI> = object : CachedFunction<WechatInit?, IWXAPI>() {
  override fun compute(init: WechatInit?): IWXAPI {
    // A null init fails here; createWechatApi catches the exception and returns it as Left.
    requireNotNull(init) { "Wechat Api is accessed before calling WXAPIFactory.createWXAPI" }
    val (appId, checkSignature) = init
    return WXAPIFactory.createWXAPI(init.context.applicationContext, appId, checkSignature).apply {
      // The app is registered right after creation, so a cached API handed out later is already
      // registered.
      registerApp(appId)
    }
  }
}

fun createWechatApi(init: WechatInit?): Either<Throwable, IWXAPI> =
  try {
    // Any throw from the factory, including the requireNotNull failure, becomes Left instead of
    // escaping to the caller.
    Right(apiFactory(init))
  } catch (e: Throwable) {
    Left(e)
  }

fun Pair<IWXAPI, WechatAuthorize>.sendAuth() {
  first.sendReq(SendAuth.Req().apply {
    scope = second.scope
    state = second.state
  })
}

/**
 * The WeChat API as the init and authorize steps call it.
 */
internal object WechatApi {
  fun createApi(init: WechatInit): Either<Throwable, IWXAPI> = createWechatApi(init)

  fun sendAuthRequest(input: Pair<IWXAPI, WechatAuthorize>) = input.sendAuth()
}

/**
 * The registered WeChat API for [init] (one per init value), or the failure to make it.
 */
fun wechatInit(init: WechatInit): Either<Throwable, IWXAPI> = createWechatApi(init)

/**
 * Asks WeChat (through [api]) for an authorization code and hands back the step that sends that
 * code to the server's OAuth code login as provider "WECHAT".
 */
internal fun wechatAuthorize(api: IWXAPI): EnvelopedProcessor<WechatAuthorize, EnvelopedProcessor<WechatNetworkInput, MaybeAuthenticationResult>> {
  val authorize = WechatAuthorize.identityOf()
  return { input, flow, android, callback ->
    val disposable = CompositeDisposable()
    // The subscription joins the composite so a cancel disposes it, and the isDisposed check drops
    // an answer that arrives after the cancel.
    disposable.addOrDispose(authorize(input.withResult(api to input.result), flow, android) { answer ->
      if (!disposable.isDisposed()) {
        callback(when (answer) {
          is Left -> answer
          is Right -> answer.replaceResult(wechatLogin(answer.value.result))
        })
      }
    })
    // The composite itself serves as the returned cancel function; calling it disposes the pending
    // authorize.
    val cancel: () -> Unit = disposable
    cancel
  }
}

private fun wechatLogin(resp: SendAuthResp): EnvelopedProcessor<WechatNetworkInput, MaybeAuthenticationResult> {
  val withWechatProvider = { request: ProcessorSuccess<WechatNetworkInput>, flow: AuthFlow, android: Context,
                             callback: (Either<Throwable, ProcessorSuccess<InitiateOAuthCode>>) -> Unit ->
    val code: Either<Throwable, InitiateOAuthCode> = try {
      // A failure here is wrapped with the request's descriptors and passed to the callback as
      // Left, not thrown.
      val (appId, isSignup) = request.result
      Right(InitiateOAuthCode("WECHAT", appId, resp.code, isSignup))
    } catch (e: Throwable) {
      Left(ProcessorException.wrapWithDescriptors(e, request.descriptors))
    }
    callback(when (code) {
      is Left -> Left(code.value)
      is Right -> Right(request.withResult(code.value))
    })
    NoOps.noOp
  }
  // The steps run in this order: first the WECHAT request is built, then the OAuth code call, then
  // its response is narrowed.
  return withWechatProvider then InitiateOAuthCode.identityOf() then AuthResponseNarrowing.identityOf()
}
