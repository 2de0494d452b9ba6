/*
 * Runs a bottom-sheet checkout for one product bundle identified by a UPC, then reports the
 * outcome to the caller through the activity result. onCreate reads the launch extras, sets up
 * views and the available pay ways, then fetches the bundle and creates an order for it. Once both
 * succeed, a PaymentDetail is stored and the pay button can start a payment with the selected pay
 * way. That field and the payFinished flag are shared between the payment callback, onResume's
 * server-side status check and the success and failure handlers, so a result is reported only
 * once. All PaymentRequester members are forwarded unchanged to OrderPaymentProvider.
 */
package com.liulishuo.lingodarwin.order.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.gson.reflect.TypeToken
import com.liulishuo.lingodarwin.api.AppApi
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingodarwin.center.BuildConfig
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.pay.PayApi
import com.liulishuo.lingodarwin.center.pay.api.PayService
import com.liulishuo.lingodarwin.center.pay.model.PayWayEnum
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.PriceFormatter
import com.liulishuo.lingodarwin.order.R
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.llspay.AuthParams
import com.liulishuo.llspay.BaseValue
import com.liulishuo.llspay.asBundleFetcher
import com.liulishuo.llspay.Order2
import com.liulishuo.llspay.OrderExtras
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PayPlatform
import com.liulishuo.llspay.PaymentDetail
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.PaymentResult
import com.liulishuo.llspay.Payway
import com.liulishuo.llspay.alipay.AlipayPayRequestExtras
import com.liulishuo.llspay.alipay.AlipayPayRequestResponse
import com.liulishuo.llspay.alipay.AlipayResp
import com.liulishuo.llspay.huawei.HuaweiPayRequestResponse
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.network.LLSPayRemoteException
import com.liulishuo.llspay.network.PayRequester
import com.liulishuo.llspay.orderCreator
import com.liulishuo.llspay.qq.QPayPayRequestExtras
import com.liulishuo.llspay.qq.QPayPayRequestResponse
import com.liulishuo.llspay.qq.QPayResponse
import com.liulishuo.llspay.wechat.WechatPayRequestExtras
import com.liulishuo.llspay.wechat.WechatPayRequestResponse
import com.liulishuo.llspay.wechat.WechatPayResponse
import com.liulishuo.plugin.ServiceLocator
import kotlinx.android.synthetic.main.activity_llspay.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import java.net.URLDecoder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Implements PaymentRequester so this activity can be passed as the requester to the llspay
 * helpers and to requestPayment.
 */
class LLSPayActivity : LightStatusBarActivity(), PaymentRequester {
    /**
     * Stays null until both the bundle fetch and order creation succeed, so chooseToPay and
     * onResume do nothing before that.
     */
    private var paymentDetail: PaymentDetail? = null
    /**
     * Set by both the success and failure handlers so a later onResume does not query the order
     * status again.
     */
    private var payFinished: Boolean = false

    private val paymentDelegate =
        OrderPaymentProvider
    private val payService: PayService = DWApi.getInstance().createService(
        PayService::class.java,
        DWConfig.getPayUrl()
    )
    /**
     * Lazy because the synthetic view references are only valid after setContentView; it is first
     * read when a radio listener fires.
     */
    private val payRadio: ArrayList<RadioButton> by lazy {
        arrayListOf<RadioButton>(
            huaweiPayRadioButton,
            wechatPayRadioButton,
            alipayRadioButton
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Anchors the window to the bottom edge to match the bottom_in entry animation.
        window?.setGravity(Gravity.BOTTOM)
        val enterAnim = R.anim.bottom_in
        overridePendingTransition(enterAnim, 0)

        setContentView(R.layout.activity_llspay)
        // A missing extra becomes an empty string, so later steps never see null.
        val upc = intent.getStringExtra("extra_upc") ?: ""
        val llsSource = intent.getStringExtra("extra_lls_source") ?: ""
        // The business extra is URL-encoded JSON, so it is decoded before parsing.
        val businessStr =
            URLDecoder.decode(intent.getStringExtra("extra_business") ?: "", "UTF-8")
        // A null parse result falls back to an empty map, so order creation always gets a non-null
        // business map.
        val business: Map<String, String> =
            JsonHelper.gson.fromJson<Map<String, String>>(businessStr, HashMapTypeToken().type)
                ?: mutableMapOf()

        // initViews must run before initPayWays: setting a radio checked there fires the listeners
        // registered here, which clear the other radios.
        initViews(upc, business)
        initPayWays()
        // Started after the retry callback is registered, so a failed load can be retried from the
        // loading layout.
        getUPCBundle(upc, business)

        // Sets the tracking context that the later doUmsAction calls report under.
        initUmsContext(
            "darwin",
            "pay_order",
            "bundle_upc" to upc,
            "llsSource" to llsSource,
            "presale_entrance" to (business["presale_entrance"].orEmpty())
        )
    }

    override fun finish() {
        super.finish()
        val exitAnim = R.anim.bottom_out
        // Called after super.finish() so the exit animation replaces the default one.
        overridePendingTransition(0, exitAnim)
    }

    override fun onResume() {
        super.onResume()
        val orderId = paymentDetail?.order?.orderId
        // Covers returning from an external payment app without a callback: for example, orderId 0
        // or null skips the check, while orderId 42 with no result yet triggers a status query.
        if (!payFinished && orderId != null && orderId > 0) {
            // an order exists but no result arrived yet: ask the server whether it was paid
            lifecycleScope.launch(PayExceptionHandler(
                CoroutineExceptionHandler
            )) {
                val status = payService.getPayStatus(orderId.toString())
                // Only the exact status "paid" counts; any other status leaves the sheet open for
                // the user to pay or cancel.
                if (status.order?.status == "paid") {
                    showPaySuccess(orderId.toString())
                }
            }
        }
    }

    private fun initViews(upc: String, businessExtra: Map<String, String>) {
        // Everything stays invisible until the order is created; getUPCBundle reveals these views,
        // and initPayWays chooses which pay-way rows are shown.
        titleTextView.visibility = View.INVISIBLE
        payAmountLabel.visibility = View.INVISIBLE
        payAmountTextView.visibility = View.INVISIBLE
        payLayout.visibility = View.INVISIBLE
        huaweiPayItemLayout.visibility = View.INVISIBLE
        wechatPayItemLayout.visibility = View.INVISIBLE
        alipayItemLayout.visibility = View.INVISIBLE

        // Cancelling goes through the failure path, which finishes without setting a result.
        cancelButton.setOnClickListener {
            showPayFailed()
            BehaviorTracker.trackClick(it)
        }
        huaweiPayItemLayout.setOnClickListener {
            // Tapping a row toggles its radio, so a second tap can leave no pay way selected;
            // chooseToPay then does nothing.
            huaweiPayRadioButton.isChecked = !huaweiPayRadioButton.isChecked
            BehaviorTracker.trackClick(it)
        }
        wechatPayItemLayout.setOnClickListener {
            wechatPayRadioButton.isChecked = !wechatPayRadioButton.isChecked
            BehaviorTracker.trackClick(it)
        }
        alipayItemLayout.setOnClickListener {
            alipayRadioButton.isChecked = !alipayRadioButton.isChecked
            BehaviorTracker.trackClick(it)
        }
        // Only the checked transition enforces exclusivity; unchecking a radio fires no cascade.
        huaweiPayRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                selectExclusiveRadio(huaweiPayRadioButton)
        }
        wechatPayRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                selectExclusiveRadio(wechatPayRadioButton)
        }
        alipayRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                selectExclusiveRadio(alipayRadioButton)
        }
        loadingLayout.setRetryCallback {
            getUPCBundle(upc, businessExtra)
        }
    }

    /**
     * Keeps at most one of the three radios checked, because they are not in a shared RadioGroup.
     */
    private fun selectExclusiveRadio(selected: RadioButton) {
        payRadio.forEach {
            if (selected == it)
                it.isChecked = true
            else
                it.isChecked = false
        }
    }

    /**
     * Asks PayApi for the pay ways offered on this device; a missing service is treated the same
     * as an empty list.
     */
    private fun initPayWays() {
        val payWays = ServiceLocator.get(PayApi::class.java)
            ?.getPayWays(this) ?: emptyList()

        // With no pay way, the button is disabled and has no click listener, so the bundle cannot
        // be bought.
        if (payWays.isEmpty()) {
            // 没有支付方式，礼包不可购买
            confirmButton.isEnabled = false
            confirmButton.text = ""
            confirmButton.setOnClickListener(null)
            return
        }

        // Huawei Pay only when offered and enabled for this build
        val huaweiPay = payWays.contains(PayWayEnum.HUAWEI.value)
                && BuildConfig.HUAWEI_ENABLE
                && BuildConfig.IS_LLS_PACKAGE
        // When Huawei Pay applies, it is the only row shown; WeChat and Alipay are hidden.
        if (huaweiPay) {
            huaweiPayItemLayout.makeVisible()
            wechatPayItemLayout.makeGone()
            alipayItemLayout.makeGone()
        } else {
            // WeChat is shown and preselected only if it is offered and the WeChat app is
            // installed.
            if (payWays.contains(PayWayEnum.WECHAT.value)
                && ServiceLocator.get(PayApi::class.java).isWechatInstalled(this)
            ) {
                wechatPayItemLayout.makeVisible()
                wechatPayRadioButton.isChecked = true
            } else {
                wechatPayItemLayout.makeGone()
            }
            // Alipay is the fallback selection: for example, if WeChat is offered but not
            // installed, its row is gone and Alipay is checked.
            alipayRadioButton.isChecked = !wechatPayRadioButton.isChecked
            huaweiPayItemLayout.makeGone()
            // Alipay is always visible when Huawei Pay is not used, even if it is absent from
            // payWays.
            alipayItemLayout.makeVisible()
        }

        // Checking Huawei here fires its listener, which clears the WeChat and Alipay radios;
        // setting false fires no exclusivity change.
        huaweiPayRadioButton.isChecked = huaweiPay

        // The button is enabled here, before any order exists; a click before paymentDetail is set
        // does nothing.
        confirmButton.isEnabled = true
        confirmButton.setText(R.string.order_pay_now)
        confirmButton.setOnClickListener {
            doUmsAction("click_pay_button")
            chooseToPay()
            BehaviorTracker.trackClick(it)
        }

    }

    /**
     * Makes two chained calls: fetch the product bundle for the UPC, then create an order for it
     * with the business extras, and only then show the price and enable paying.
     */
    private fun getUPCBundle(upc: String, businessExtra: Map<String, String>) {
        // Callbacks may arrive off the main thread, so every view change below is wrapped in
        // runOnUiThread.
        asBundleFetcher(this).invoke(this, upc) { productBundleResult ->
            when (val value = productBundleResult.value) {
                is Left -> runOnUiThread {
                    loadingLayout.showError()
                }
                is Right -> {
                    val productBundle = value.value
                    AppLog.error("LLSPayActivity", "thread = ${Thread.currentThread().name}")
                    // The order is created from the fetched bundle's UPC rather than the raw
                    // extra, with no additional payment extras.
                    orderCreator(this).invoke(this, BaseValue.upc(productBundle.upc),
                        OrderExtras(businessExtra, null)) {
                        runOnUiThread {
                            when (val orderResult = it.value) {
                                is Left -> {
                                    // A remote failure supplies its server code; any other failure
                                    // maps to -1 and gets the generic failure toast.
                                    val e = orderResult.value as? LLSPayRemoteException
                                    // The toast is followed by the loading error view, whose retry
                                    // repeats both calls from the start.
                                    showPayError(e?.code?.toInt() ?: -1)
                                    loadingLayout.showError()
                                }
                                is Right -> {
                                    val order = orderResult.value
                                    loadingLayout.showContent()
                                    titleTextView.makeVisible()
                                    payAmountLabel.makeVisible()
                                    payAmountTextView.makeVisible()
                                    payLayout.makeVisible()
                                    confirmButton.isEnabled = true
                                    titleTextView.text = productBundle.name
                                    // The price is converted from cents by PriceFormatter and
                                    // prefixed with a fixed symbol.
                                    payAmountTextView.text = String.format(
                                        "\uffe5%s",
                                        PriceFormatter.centsToYuan(productBundle.priceCents.toInt())
                                    )
                                    // Storing this is the step that makes chooseToPay and the
                                    // onResume status check effective.
                                    this.paymentDetail = PaymentDetail(order, productBundle)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a payment with the first checked radio in the order Alipay, WeChat, Huawei; with
     * nothing checked or no paymentDetail, it does nothing.
     */
    private fun chooseToPay() {
        paymentDetail?.let { paymentDetailInside ->
            val payCallback: (result: PathResult<Result2<Throwable, PaymentResult>>) -> Unit = {
                when (it.value) {
                    is Left -> showPayFailed()
                    is Right -> showPaySuccess(paymentDetailInside.order?.orderId.toString())
                }
            }
            when {
                alipayRadioButton.isChecked -> {
                    requestPayment(this, Payway.Alipay, paymentDetailInside, payCallback)
                }
                wechatPayRadioButton.isChecked -> {
                    requestPayment(this, Payway.WechatPay, paymentDetailInside, payCallback)
                }
                huaweiPayRadioButton.isChecked -> {
                    requestPayment(this, Payway.Huaweipay, paymentDetailInside, payCallback)
                }
                else -> {}
            }
        }
    }

    /**
     * Only code 16002 has a dedicated message (the purchase-limit string); every other code,
     * including -1, shows the generic failure.
     */
    private fun showPayError(code: Int) {
        when (code) {
            16002 -> ToastUtil.show(this, R.string.order_purchase_limit)
            else -> ToastUtil.show(this, R.string.order_pay_failed)
        }
    }

    /**
     * Finishes without setResult, so the caller receives Android's default RESULT_CANCELED.
     */
    private fun showPayFailed() {
        payFinished = true
        ToastUtil.show(this, R.string.order_pay_failed)
        finish()
    }

    private fun showPaySuccess(orderId: String) {
        // Set first, so an onResume triggered while this runs will not query the status again.
        payFinished = true
        // Uses the application context because the toast must outlive this activity, which
        // finishes below.
        ToastUtil.show(applicationContext, R.string.order_pay_success)
        doUmsAction("normal_purchase_succeed",
            "device_id" to ContextHelper.getDeviceId(AppContext.getApp()),
            "order_id" to orderId)

        // Clears caches and refreshes other features so they reload after the purchase, then opens
        // the VIP page.
        ServiceLocator.get(NccNavigator::class.java)
            .clearCache()
        ServiceLocator.get(RoadMapApi::class.java)
            .clearCache()

        ServiceLocator.get(SessionController::class.java)
            .preload(this)
        ServiceLocator.get(AppApi::class.java)
            .openVipPage()
        ServiceLocator.get(HomeApi::class.java)
            .refreshHome()

        // The caller receives the order id and the order number, which is empty when no order
        // number is available.
        val data = Intent()
        data.putExtra("extra_order_id", orderId)
        data.putExtra("extra_order_number", paymentDetail?.order?.orderNumber.orEmpty())
        setResult(RESULT_OK, data)

        finish()
    }

    /**
     * Passed CoroutineExceptionHandler's key in onResume so the coroutine uses it as its exception
     * handler.
     */
    class PayExceptionHandler(
        key: CoroutineContext.Key<*>
    ) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        // failures of the status check are ignored
        override fun handleException(context: CoroutineContext, exception: Throwable) {
        }
    }

    companion object {
        /**
         * Starts the sheet for a result with a package id extra and no UPC extra, so onCreate uses
         * an empty UPC.
         */
        fun startPackageFromFragment(
            fragment: Fragment,
            packageId: Int,
            requestCode: Int
        ) {
            val intent = Intent(fragment.context, LLSPayActivity::class.java)
            intent.putExtra("extra_package_id",
                packageId)
            // Started through the fragment, so its onActivityResult receives the outcome.
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Same as the fragment variant, but the result goes to the given activity.
         */
        fun startPackageFromActivity(
            activity: Activity,
            packageId: Int,
            requestCode: Int
        ) {
            val intent = Intent(activity, LLSPayActivity::class.java)
            intent.putExtra("extra_package_id",
                packageId)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Passes only the UPC; the business and source extras are absent and default to empty in
         * onCreate.
         */
        fun startUpcFromActivity(
            activity: Activity,
            upc: String,
            requestCode: Int
        ) {
            val intent = Intent(activity, LLSPayActivity::class.java)
            intent.putExtra("extra_upc", upc)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * The only launcher that passes business JSON and a source; a null businessStr is later
         * treated as an empty map.
         */
        fun startUpcFromFragment(
            fragment: Fragment,
            upc: String,
            businessStr: String?,
            llsSource: String?,
            requestCode: Int
        ) {
            val intent = Intent(fragment.context, LLSPayActivity::class.java)
            intent.putExtra("extra_upc", upc)
            intent.putExtra("extra_business", businessStr)
            intent.putExtra("extra_lls_source", llsSource)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Forwards directly to OrderPaymentProvider and returns its result unchanged; the same holds
     * for every override below.
     */
    override fun consumeAlipay(
        input: AlipayPayRequestResponse,
        androidContext: Activity,
        callback: (result: PathResult<Result2<Throwable, AlipayResp>>) -> Unit
    ): () -> Unit {
        return paymentDelegate.consumeAlipay(input, androidContext, callback)
    }

    override fun consumeHuaweipay(
        input: HuaweiPayRequestResponse,
        androidContext: Activity,
        callback: (result: PathResult<Result2<Throwable, Unit>>) -> Unit
    ): () -> Unit {
        return paymentDelegate.consumeHuaweipay(input, androidContext, callback)
    }

    override fun consumeQPay(
        input: QPayPayRequestResponse,
        androidContext: Context,
        callback: (result: PathResult<Result2<Throwable, QPayResponse>>) -> Unit
    ): () -> Unit {
        return paymentDelegate.consumeQPay(input, androidContext, callback)
    }

    override fun consumeWechatpay(
        input: WechatPayRequestResponse,
        androidContext: Context,
        callback: (result: PathResult<Result2<Throwable, WechatPayResponse>>) -> Unit
    ): () -> Unit {
        return paymentDelegate.consumeWechatpay(input, androidContext, callback)
    }

    override fun createApi(context: Context): PayPlatform.ApiHolder {
        return paymentDelegate.createApi(context)
    }

    override fun createConfig(context: Context): PayPlatform.Config {
        return paymentDelegate.createConfig(context)
    }

    override fun createPayContext(androidContext: Context): AuthParams {
        return paymentDelegate.createPayContext(androidContext)
    }

    /**
     * Read through the delegate on each access rather than cached.
     */
    override val launcherFactory: com.liulishuo.llspay.Scheduler
        get() = paymentDelegate.launcherFactory

    override val networkClient: PayRequester
        get() = paymentDelegate.networkClient

    override val urlScheme: String
        get() = paymentDelegate.urlScheme

    override fun requestAlipay(
        order: Order2,
        extras: AlipayPayRequestExtras,
        androidContext: Context,
        callback: (result: PathResult<Result2<Throwable, AlipayPayRequestResponse>>) -> Unit
    ): () -> Unit {
        return paymentDelegate.requestAlipay(order, extras, androidContext, callback)
    }

    override fun requestHuaweipay(
        order: Order2,
        androidContext: Context,
        callback: (result: PathResult<Result2<Throwable, HuaweiPayRequestResponse>>) -> Unit
    ): () -> Unit {
        return paymentDelegate.requestHuaweipay(order, androidContext, callback)
    }

    /**
     * Called from chooseToPay with this activity as the host.
     */
    override fun requestPayment(
        activity: Activity,
        payway: Payway,
        paymentDetail: PaymentDetail,
        callback: (result: PathResult<Result2<Throwable, PaymentResult>>) -> Unit
    ): () -> Unit {
        return paymentDelegate.requestPayment(activity, payway, paymentDetail, callback)
    }

    override fun requestQPay(
        order: Order2,
        extras: QPayPayRequestExtras,
        androidContext: Context,
        callback: (result: PathResult<Result2<Throwable, QPayPayRequestResponse>>) -> Unit
    ): () -> Unit {
        return paymentDelegate.requestQPay(order, extras, androidContext, callback)
    }

    override fun requestWechatpay(
        order: Order2,
        extras: WechatPayRequestExtras,
        androidContext: Context,
        callback: (result: PathResult<Result2<Throwable, WechatPayRequestResponse>>) -> Unit
    ): () -> Unit {
        return paymentDelegate.requestWechatpay(order, extras, androidContext, callback)
    }

    /**
     * A concrete subclass so Gson can read the generic HashMap<String, String> type at runtime.
     */
    class HashMapTypeToken : TypeToken<HashMap<String, String>>()
}
