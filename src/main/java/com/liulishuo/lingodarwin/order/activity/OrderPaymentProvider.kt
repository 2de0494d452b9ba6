/*
 * Supplies the payment library with this app's settings: the pay server address, an HTTP client
 * taken from the shared DWApi, and the device identity used for authorization. Huawei payments are
 * passed on to the HuaweiPayApi looked up through ServiceLocator. As a Kotlin object, its
 * properties are computed once, on first access.
 */
package com.liulishuo.lingodarwin.order.activity

import android.app.Activity
import android.content.Context
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.llspay.AuthParams
import com.liulishuo.llspay.LLSResult
import com.liulishuo.llspay.PayPlatform
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.huawei.HuaweiPayRequestResponse
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Either
import com.liulishuo.llspay.network.PayRequester
import com.liulishuo.llspay.okhttp3.RequestFactory
import com.liulishuo.overload.huawei.api.HuaweiPayApi
import com.liulishuo.plugin.ServiceLocator

object OrderPaymentProvider : PaymentRequester {
    // The library's paths start with "/", so the address goes without its trailing one.
    override val urlScheme: String = DWConfig.getPayUrl().removeSuffix("/")

    /**
     * Wraps the app's own HTTP client from getHttpClient(false), so payment calls go through the
     * same client setup.
     */
    override val networkClient: PayRequester =
        RequestFactory.createClient(client = DWApi.getInstance().getHttpClient(false))

    override fun createConfig(context: Context): PayPlatform.Config {
        return PayPlatform.Config("")
    }

    override fun consumeHuaweipay(
        input: HuaweiPayRequestResponse,
        androidContext: Activity,
        callback: (LLSResult<Either<Throwable, Unit>>) -> Unit
    ): () -> Unit {
        // The returned CompositeDisposable serves as the cancel function the interface expects;
        // the payment result reaches the caller through callback.
        val disposable = CompositeDisposable()
        ServiceLocator.get(HuaweiPayApi::class.java).pay(androidContext, input, callback)
        return disposable
    }

    override fun createPayContext(androidContext: Context): AuthParams {
        // Both ids are read from the application context given by AppContext, not from
        // androidContext.
        val deviceId = ContextHelper.getDeviceId(AppContext.getApp())
        val sDeviceId = ContextHelper.getSdeviceId(AppContext.getApp())
        return AuthParams(deviceId, sDeviceId, "darwin")
    }
}
