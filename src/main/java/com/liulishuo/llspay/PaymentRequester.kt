/*
 * Defines how a host starts a payment with Alipay, Huawei, QQ or WeChat in two steps. A request
 * step fetches platform-specific parameters for an order, and a consume step hands those
 * parameters to the platform SDK. requestPayment picks the pair for the chosen Payway and chains
 * them through flatMapDisposable. It wraps a successful result in the matching PaymentResult and
 * logs a purchase event on success. Every step returns a () -> Unit that cancels it, and the
 * chained flow returns one CompositeDisposable that holds the cancel handles of both steps.
 */
package com.liulishuo.llspay

import android.app.Activity
import android.content.Context
import com.liulishuo.llspay.alipay.AlipayPayRequestExtras
import com.liulishuo.llspay.alipay.AlipayPayRequestResponse
import com.liulishuo.llspay.alipay.AlipayPayer
import com.liulishuo.llspay.alipay.AlipayResp
import com.liulishuo.llspay.huawei.HuaweiPayRequestResponse
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.network.PayRequester
import com.liulishuo.llspay.qq.LLSPayQQ
import com.liulishuo.llspay.qq.QPayPayRequestExtras
import com.liulishuo.llspay.qq.QPayPayRequestResponse
import com.liulishuo.llspay.qq.QPayResponse
import com.liulishuo.llspay.wechat.WechatPayRequestExtras
import com.liulishuo.llspay.wechat.WechatPayRequestResponse
import com.liulishuo.llspay.wechat.WechatPayRequesterDefaults
import com.liulishuo.llspay.wechat.WechatPayResponse
import com.liulishuo.llspay.wechat.WechatSignType

/**
 * Most methods have default bodies that pass this as the platform argument, so an implementer must
 * supply only consumeHuaweipay, createPayContext, networkClient and urlScheme.
 */
interface PaymentRequester : PayPlatform {

  /**
   * Passes this to the alipay package's requestPayment and returns that call's cancel function
   * unchanged.
   */
  fun requestAlipay(
      order: Order2,
      extras: AlipayPayRequestExtras,
      androidContext: Context,
      callback: (LLSResult<Result2<Throwable, AlipayPayRequestResponse>>) -> Unit
  ): () -> Unit {
    return com.liulishuo.llspay.alipay.requestPayment(order, extras, androidContext, this, callback)
  }

  /**
   * Requires an Activity rather than a Context, which is why the Alipay chain in requestPayment is
   * typed on Activity.
   */
  fun consumeAlipay(
      input: AlipayPayRequestResponse,
      androidContext: Activity,
      callback: (LLSResult<Result2<Throwable, AlipayResp>>) -> Unit
  ): () -> Unit {
    return AlipayPayer.pay(input, androidContext, this, callback)
  }

  fun requestHuaweipay(
      order: Order2,
      androidContext: Context,
      callback: (LLSResult<Result2<Throwable, HuaweiPayRequestResponse>>) -> Unit
  ): () -> Unit {
    return com.liulishuo.llspay.huawei.requestHuaweiPayParams(order, androidContext, this, callback)
  }

  /**
   * Has no default body, so each implementation supplies the Huawei SDK call; success carries only
   * Unit.
   */
  fun consumeHuaweipay(
      input: HuaweiPayRequestResponse,
      activity: Activity,
      callback: (LLSResult<Result2<Throwable, Unit>>) -> Unit
  ): () -> Unit

  fun requestWechatpay(
      order: Order2,
      extras: WechatPayRequestExtras,
      androidContext: Context,
      callback: (LLSResult<Result2<Throwable, WechatPayRequestResponse>>) -> Unit
  ): () -> Unit {
    return com.liulishuo.llspay.wechat.requestWechatPay(
        order,
        extras,
        androidContext,
        this,
        callback
    )
  }

  /**
   * Both when branches make the same call, but api2.value has a different static type in each, so
   * Kotlin resolves a different sendPayRequest overload for the SDK object and for the bare app
   * id.
   */
  fun consumeWechatpay(
      input: WechatPayRequestResponse,
      androidContext: Context,
      callback: (LLSResult<Result2<Throwable, WechatPayResponse>>) -> Unit
  ): () -> Unit {
    // Falls back to the app id when the SDK cannot be created
    val api = try {
      // The caught Throwable is dropped by the let below, so a failing createApi is never reported
      // to callback; it only triggers the fallback.
      Right(createApi(androidContext))
    } catch (ex: Throwable) {
      Left(ex)
    }.let { if (it is Right) it.value else null } ?: PayPlatform.ApiHolder(Left(input.appId))
    return when (val api2 = api.api) {
      is Left -> {
        WechatPayRequesterDefaults.sendPayRequest(api2.value, input, androidContext, this, callback)
      }
      is Right -> {
        WechatPayRequesterDefaults.sendPayRequest(api2.value, input, androidContext, this, callback)
      }
    }
  }

  fun requestQPay(
      order: Order2,
      extras: QPayPayRequestExtras,
      androidContext: Context,
      callback: (LLSResult<Result2<Throwable, QPayPayRequestResponse>>) -> Unit
  ): () -> Unit {
    return com.liulishuo.llspay.qq.QPayPayRequest(order, extras, androidContext, this, callback)
  }

  fun consumeQPay(
      input: QPayPayRequestResponse,
      androidContext: Context,
      callback: (LLSResult<Result2<Throwable, QPayResponse>>) -> Unit
  ): () -> Unit {
    // createConfig runs outside the try, so an exception here reaches the caller instead of
    // falling back to the app id.
    val sdkMetadata = createConfig(androidContext)
    // Falls back to the app id when the request cannot be built
    val api = try {
      Right(sdkMetadata.buildRequest())
    } catch (ex: Throwable) {
      Left(ex)
    }.let { if (it is Right) it.value else null } ?: Left(input.appId)
    // Whichever branch runs, the callback scheme comes from the same sdkMetadata, so only the
    // first argument to LLSPayQQ.pay differs.
    return when (api) {
      is Left -> {
        val sdk = api.value
        LLSPayQQ.pay(
            sdk,
            input,
            sdkMetadata.callbackScheme,
            androidContext,
            this,
            callback
        )
      }
      is Right -> {
        val sdk = api.value
        LLSPayQQ.pay(
            sdk,
            input,
            sdkMetadata.callbackScheme,
            androidContext,
            this,
            callback
        )
      }
    }
  }

  /**
   * Entry point for a complete payment. The returned function cancels whichever step is still
   * pending.
   */
  fun requestPayment(
      activity: Activity,
      payway: Payway,
      paymentDetail: PaymentDetail,
      callback: (LLSResult<Result2<Throwable, PaymentResult>>) -> Unit
  ): () -> Unit {
    // Wraps callback so that the normal_purchase_succeed event fires only for a Right result,
    // before the caller sees it; failures are forwarded untracked.
    val cb: (LLSResult<Result2<Throwable, PaymentResult>>) -> Unit = fun(result: LLSResult<Result2<Throwable, PaymentResult>>) {
      if (result.value is Right) EventTracker.action(
          eventDefId = "normal_purchase_succeed", params = mapOf("orderId" to paymentDetail.order.orderId)
      )
      callback(result)
    }
    // In each branch, inject turns the request method into a source that takes a context and a
    // callback. flatMapDisposable chains it to the consume step, and the chain is called with
    // activity. Alipay and Huawei are typed on Activity because their consume steps need one.
    return when (payway) {
      is Payway.Alipay -> {
        (this::requestAlipay).inject(paymentDetail.order, AlipayPayRequestExtras())
            .let { source ->
              flatMapDisposable<Activity, AlipayPayRequestResponse, AlipayResp>(source) { input ->
                (this::consumeAlipay).inject(input)
              }(activity) { result ->
                val value: Result2<Throwable, PaymentResult> = when (val value = result.value) {
                  is Right -> Right(PaymentResult.AliPay(value.value))
                  is Left -> value
                }
                // result.path already joins the paths of both steps; a Left is passed on as is.
                cb(LLSResult(result.path, value))
              }
            }
      }
      is Payway.Huaweipay -> {
        (this::requestHuaweipay).inject(paymentDetail.order)
            .let { step1 ->
              flatMapDisposable<Activity, HuaweiPayRequestResponse, Unit>(step1) { input ->
                (this::consumeHuaweipay).inject(input)
              }(activity) { result ->
                val value: Result2<Throwable, PaymentResult> = when (val value = result.value) {
                  is Right -> Right(PaymentResult.HuaweiPay(value.value))
                  is Left -> value
                }
                cb(LLSResult(result.path, value))
              }
            }
      }
      is Payway.QPay -> {
        (this::requestQPay).inject(paymentDetail.order, QPayPayRequestExtras())
            .let { source ->
              flatMapDisposable<Context, QPayPayRequestResponse, QPayResponse>(source) { input ->
                (this::consumeQPay).inject(input)
              }(activity) { result ->
                val value: Result2<Throwable, PaymentResult> = when (val value = result.value) {
                  is Right -> Right(PaymentResult.QPay(value.value))
                  is Left -> value
                }
                cb(LLSResult(result.path, value))
              }
            }
      }
      is Payway.WechatPay -> {
        (this::requestWechatpay).inject(
            paymentDetail.order,
            WechatPayRequestExtras(signType = WechatSignType.App)
        ).let { step1 ->
          flatMapDisposable<Context, WechatPayRequestResponse, WechatPayResponse>(step1) { input ->
            (this::consumeWechatpay).inject(input)
          }(activity) { result ->
            val value: Result2<Throwable, PaymentResult> = when (val value = result.value) {
              is Right -> Right(PaymentResult.WechatPay(value.value))
              is Left -> value
            }
            cb(LLSResult(result.path, value))
          }
        }
      }
    }
  }

  /**
   * Has no default; each implementation builds the AuthParams from the Android context.
   */
  fun createPayContext(context: Context): AuthParams

  /**
   * Defaults to ThreadDispatcher unless an implementation overrides it.
   */
  val launcherFactory: Scheduler
    get() = ThreadDispatcher

  /**
   * 实际发送HTTP请求的接口
   */
  val networkClient: PayRequester

  /**
   * Has no default, so an implementation must supply it.
   */
  val urlScheme: String

  /**
   * Runs source with the context. On Right, it runs step on the value with the same context and
   * reports a result whose path is the source path followed by the step path. On Left, it reports
   * the error with the source path. Once the composite is disposed, a late source result is
   * dropped and step never starts.
   */
  private fun <C, A, T> flatMapDisposable(
    source: (C, (LLSResult<Result2<Throwable, A>>) -> Unit) -> () -> Unit,
    step: (A) -> (C, (LLSResult<Result2<Throwable, T>>) -> Unit) -> () -> Unit
  ): (C, (LLSResult<Result2<Throwable, T>>) -> Unit) -> () -> Unit {
    return fun(
      a1: C,
      a2: (LLSResult<Result2<Throwable, T>>) -> Unit
    ): () -> Unit {
      val androidContext = a1
      val cb = a2
      val disposable = CompositeDisposable()
      // If source calls back synchronously, the step's disposable is added before this one; the
      // composite disposes both either way.
      val disposable1 = source(androidContext) { llsResult0 ->
        if (!disposable.isDisposed) {
          when (val result0 = llsResult0.value) {
            is Right -> {
              val rawInput = result0.value
              val disposable2 = step(rawInput)(androidContext) { llsResult1 ->
                cb(llsResult1.copy(path = llsResult0.path + llsResult1.path))
              }
              disposable.add(disposable2)
            }
            is Left -> {
              // Builds a new Left so the error carries the step's result type T instead of A.
              cb(LLSResult(llsResult0.path, Left(result0.value)))
            }
          }
        }
      }
      disposable.add(disposable1)
      return disposable
    }
  }
}
