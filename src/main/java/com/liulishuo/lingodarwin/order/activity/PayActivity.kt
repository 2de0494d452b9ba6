/*
 * Runs a checkout screen that loads either a UPC bundle or a package by id, lets the user pick
 * Alipay or WeChat Pay, creates an order and passes the payment to the chosen SDK. onCreate reads
 * the launch extras and starts one fetch. That fetch's subscriber fills in the title and price,
 * shows the views and builds the payment rows through initPaymentWays. The confirm button calls
 * doAliPay or doWechatPay; each creates an order, stores its id in orderId and then requests pay
 * info for that id. Payment callbacks set fromPaymentCallback, and if it is still false when an
 * order exists, onResume asks the server for the order's status.
 */
package com.liulishuo.lingodarwin.order.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.liulishuo.brick.ums.UmsParam
import com.liulishuo.lingodarwin.api.DarwinApi
import com.liulishuo.lingodarwin.center.app.DWApkConfig
import com.liulishuo.lingodarwin.center.app.Schedulers
import com.liulishuo.lingodarwin.center.base.DefaultSubscriber
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.network.ApiClient
import com.liulishuo.lingodarwin.center.toast.ToastHelper
import com.liulishuo.lingodarwin.center.util.PriceUtils
import com.liulishuo.lingodarwin.order.R
import com.liulishuo.lingodarwin.order.api.OrderService
import com.liulishuo.lingodarwin.order.log.OrderLogger
import com.liulishuo.lingodarwin.order.model.PackageInfo
import com.liulishuo.lingodarwin.order.model.PayStatus
import com.liulishuo.lingodarwin.order.model.UPCBundle
import com.liulishuo.lingodarwin.roadmap.api.RoadmapApi
import com.liulishuo.lingodarwin.session.api.SessionApi
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingopay.library.alipay.AliPay
import com.liulishuo.lingopay.library.alipay.AliPayInfoImpl
import com.liulishuo.lingopay.library.callback.PayCallback
import com.liulishuo.lingopay.library.wechatpay.WechatPay
import com.liulishuo.lingopay.library.wechatpay.WechatPayInfoImpl
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.ProfileApi

/**
 * Result contract for the launching fragment: RESULT_OK with "extra_order_id" on success.
 * Otherwise the activity finishes without calling setResult, so Android delivers RESULT_CANCELED.
 */
class PayActivity : LightStatusBarActivity() {

    /**
     * Assigned only on the package-id path by FetchPackageInfoSubscriber; the bundle path never
     * sets it.
     */
    private lateinit var packageInfo: PackageInfo
    /**
     * Falls back to 0 when the "extra_package_id" extra is absent, and onCreate then requests
     * package 0.
     */
    private var packageId: Int = 0
    /**
     * Set to true by payment SDK callbacks so that onResume does not query the server again for an
     * outcome already reported. An Alipay cancel leaves it false, while a WeChat cancel sets it.
     */
    private var fromPaymentCallback: Boolean = false
    /**
     * Built against the pay base URL. fetchPackageInfo does not use this field and gets its
     * OrderService from ApiClient.getService instead.
     */
    private val orderService: OrderService =
        ApiClient.getInstance().create(OrderService::class.java, DWConfig.getPayUrl())
    /**
     * Both payment calls read this value. It comes from the "extra_upc" extra, or from
     * PackageInfo.upc once a package has loaded.
     */
    private var upc: String = ""
    /**
     * Stays empty until createOrder returns. After that, onResume uses it to poll the pay status,
     * and orderSuccess returns it to the caller.
     */
    private var orderId: String = ""

    companion object {
        /**
         * Launches the package-id variant, so onCreate takes the fetchPackageInfo branch because
         * no upc extra is present.
         */
        fun launchForResult(fragment: Fragment, packageId: Int, requestCode: Int) {
            val intent = Intent(fragment.context, PayActivity::class.java)
            intent.putExtra("extra_package_id", packageId)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Launches the UPC variant. A non-blank upc makes onCreate fetch the bundle instead of
         * package info.
         */
        fun launchForResult(fragment: Fragment, upc: String, requestCode: Int) {
            val intent = Intent(fragment.context, PayActivity::class.java)
            intent.putExtra("extra_upc", upc)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Drives the loading layout for a bundle fetch. It keeps bundleUpc so the error state can
     * retry with the same code.
     */
    private inner class FetchBundleSubscriber(private val bundleUpc: String) : DefaultSubscriber<UPCBundle>() {

        override fun onStart() {
            super.onStart()
            findViewById<LoadingLayout>(R.id.loadingLayout).showLoading()
        }

        override fun onNext(bundle: UPCBundle) {
            super.onNext(bundle)
            addCommonParams(UmsParam("bundle_upc", bundle.upc))
            populatePayInfo(bundle)
            showPaymentViews()
            // Passing true with null pay ways makes initPaymentWays show both rows without
            // checking an allow-list or whether the WeChat app is installed.
            initPaymentWays(null, true)
            findViewById<LoadingLayout>(R.id.loadingLayout).showContent()
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            findViewById<LoadingLayout>(R.id.loadingLayout).showError()
            // Retry calls fetchBundle, which subscribes a new instance of this class, so each
            // attempt shows loading again.
            findViewById<LoadingLayout>(R.id.loadingLayout).setRetryCallback {
                fetchBundle(bundleUpc)
            }
        }
    }

    /**
     * Same lifecycle as FetchBundleSubscriber, but for a package id. Its success path also stores
     * the package and its upc for the later payment calls.
     */
    private inner class FetchPackageInfoSubscriber(private val id: Int) : DefaultSubscriber<PackageInfo>() {

        override fun onStart() {
            super.onStart()
            findViewById<LoadingLayout>(R.id.loadingLayout).showLoading()
        }

        override fun onNext(packageInfo: PackageInfo) {
            super.onNext(packageInfo)
            this@PayActivity.packageInfo = packageInfo
            // Must be set before the user taps pay, because chooseToPay sends this upc to
            // createOrder.
            upc = packageInfo.upc
            populatePackageInfo(packageInfo)
            showPaymentViews()
            // The package's pay-way list limits which rows appear. For example, ["alipay"] hides
            // the WeChat row.
            initPaymentWays(packageInfo.payways, false)
            findViewById<LoadingLayout>(R.id.loadingLayout).showContent()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            findViewById<LoadingLayout>(R.id.loadingLayout).showError()
            findViewById<LoadingLayout>(R.id.loadingLayout).setRetryCallback {
                fetchPackageInfo(id)
            }
        }
    }

    /**
     * Only a checked radio button leads to a payment. If neither is checked, the tap does nothing
     * beyond the analytics event logged by the button listener.
     */
    private fun chooseToPay() {
        val alipayRadioButton = findViewById<RadioButton>(R.id.alipayRadioButton)
        if (alipayRadioButton.isChecked) {
            doAliPay(upc)
        } else {
            val wechatPayRadioButton = findViewById<RadioButton>(R.id.wechatPayRadioButton)
            if (wechatPayRadioButton.isChecked) {
                doWechatPay(upc)
            }
        }
    }

    private fun doAliPay(payUpc: String) {
        // createOrder runs first; flatMap records the new order id and then chains the request for
        // Alipay pay info for that same id.
        val subscription = orderService.createOrder(payUpc).flatMap { order ->
            orderId = order.orderId
            orderService.getAliPayInfo(order.orderId)
        }.observeOn(Schedulers.mainThread()).subscribe(object : DefaultSubscriber<AliPayInfoImpl>() {
            override fun onStart() {
                super.onStart()
                // The shared button-loading state disables the confirm button, so further taps
                // cannot start another order while this one is in progress.
                showLoading()
            }

            override fun onNext(aliPayInfo: AliPayInfoImpl) {
                super.onNext(aliPayInfo)
                doUmsAction("order_created", UmsParam("order_id", orderId))
                AliPay().pay(this@PayActivity, aliPayInfo, object : PayCallback<String> {
                    override fun onError(error: String?) {
                        hideLoading()
                        OrderLogger.warn("OrderPayActivity", "alipay failed, error $error")
                        // Marks the outcome as known before payFailed finishes the screen, so
                        // onResume will not query the server for this order.
                        fromPaymentCallback = true
                        doUmsAction("payment_failed")
                        payFailed()
                    }

                    // Only restores the button and shows a toast. fromPaymentCallback is not
                    // changed here, so a later onResume can still poll this order.
                    override fun cancel() {
                        hideLoading()
                        OrderLogger.warn("OrderPayActivity", "alipay cancel")
                        ToastHelper.show(this@PayActivity, R.string.order_pay_cancel)
                    }

                    override fun onSuccess() {
                        hideLoading()
                        OrderLogger.warn("OrderPayActivity", "alipay success")
                        fromPaymentCallback = true
                        doUmsAction("payment_successful")
                        orderSuccess()
                    }
                })
            }

            // Covers failures of createOrder or getAliPayInfo. The button is restored, and orderId
            // may already hold the created order.
            override fun onError(e: Throwable?) {
                super.onError(e)
                hideLoading()
            }
        })
        addSubscription(subscription)
    }

    /**
     * Same order-then-pay-info chain as doAliPay, but it fetches WeChat pay info and hands it to
     * the WeChat Pay SDK.
     */
    private fun doWechatPay(payUpc: String) {
        val subscription = orderService.createOrder(payUpc).flatMap { order ->
            orderId = order.orderId
            orderService.getWechatPayInfo(order.orderId)
        }.observeOn(Schedulers.mainThread()).subscribe(object : DefaultSubscriber<WechatPayInfoImpl>() {
            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onNext(wechatPayInfo: WechatPayInfoImpl) {
                super.onNext(wechatPayInfo)
                doUmsAction("order_created", UmsParam("order_id", orderId))
                // Uses the same app id string as the installation check in initPaymentWays.
                WechatPay.getInstance(this@PayActivity, "YOUR_WECHAT_APP_ID")
                    .pay(this@PayActivity, wechatPayInfo, object : PayCallback<String> {
                        override fun onError(error: String?) {
                            OrderLogger.warn("OrderPayActivity", "wechat pay failed, error $error")
                            fromPaymentCallback = true
                            doUmsAction("payment_failed")
                            // payFailed calls finish before hideLoading runs, so the button is
                            // restored on a screen that is already finishing.
                            payFailed()
                            hideLoading()
                        }

                        override fun cancel() {
                            OrderLogger.warn("OrderPayActivity", "wechat pay cancel")
                            fromPaymentCallback = true
                            ToastHelper.show(this@PayActivity, R.string.order_pay_cancel)
                            hideLoading()
                        }

                        override fun onSuccess() {
                            OrderLogger.info("OrderPayActivity", "wechat pay success")
                            fromPaymentCallback = true
                            doUmsAction("payment_successful")
                            orderSuccess()
                            hideLoading()
                        }
                    })
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                OrderLogger.info("OrderPayActivity", "wechat pay failed: $e")
                hideLoading()
            }
        })
        addSubscription(subscription)
    }

    /**
     * Subscribes on the main thread and registers the subscription with addSubscription, like
     * every other request in this class.
     */
    private fun fetchBundle(bundleUpc: String) {
        val subscription = orderService.getUpcBundle(bundleUpc)
            .observeOn(Schedulers.mainThread())
            .subscribe(FetchBundleSubscriber(bundleUpc))
        addSubscription(subscription)
    }

    private fun fetchPackageInfo(id: Int) {
        // Sends the install channel and device name along with the id, so the server can choose
        // which package details and pay ways to return.
        val subscription = ApiClient.getInstance().getService(OrderService::class.java)
            .getPackageInfo(id, DWApkConfig.getChannel(this), ContextHelper.getDeviceName())
            .observeOn(Schedulers.mainThread())
            .subscribe(FetchPackageInfoSubscriber(id))
        addSubscription(subscription)
    }

    private fun initData() {
        // A missing extra becomes an empty string, which onCreate treats as blank and uses to
        // choose the package-id path.
        upc = intent.getStringExtra("extra_upc") ?: ""
        packageId = intent.getIntExtra("extra_package_id", 0)
    }

    private fun initPaymentWays(payWays: ArrayList<String>?, isGetBundleInfo: Boolean) {
        // WeChat pay is only offered when allowed and the WeChat app is installed
        val showWechatPay = isGetBundleInfo || (payWays != null && payWays.contains("wechat") &&
                WechatPay.getInstance(this, "YOUR_WECHAT_APP_ID").wxApi.isWXAppInstalled)
        if (!showWechatPay) {
            val wechatPayItemLayout = findViewById<LinearLayout>(R.id.wechatPayItemLayout)
            // The check at the end of this method relies on GONE.
            wechatPayItemLayout.visibility = View.GONE
        } else {
            val wechatPayItemLayout = findViewById<LinearLayout>(R.id.wechatPayItemLayout)
            wechatPayItemLayout.visibility = View.VISIBLE
            // Checking WeChat unchecks Alipay. Setting WeChat to true again changes nothing, so
            // the listener does not run again.
            findViewById<RadioButton>(R.id.wechatPayRadioButton).setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    val alipayRadioButton = findViewById<RadioButton>(R.id.alipayRadioButton)
                    alipayRadioButton.isChecked = false
                    val wechatPayRadioButton = findViewById<RadioButton>(R.id.wechatPayRadioButton)
                    wechatPayRadioButton.isChecked = true
                }
            }
            // Tapping anywhere on the row toggles the radio button, which in turn runs the
            // exclusion listener above.
            findViewById<LinearLayout>(R.id.wechatPayItemLayout).setOnClickListener {
                val wechatPayRadioButton = findViewById<RadioButton>(R.id.wechatPayRadioButton)
                val wechatPayRadioButton2 = findViewById<RadioButton>(R.id.wechatPayRadioButton)
                wechatPayRadioButton.isChecked = !wechatPayRadioButton2.isChecked
            }
            val wechatPayRadioButton = findViewById<RadioButton>(R.id.wechatPayRadioButton)
            // WeChat is the default choice whenever its row is shown.
            wechatPayRadioButton.isChecked = true
        }
        // On the package path, Alipay is shown only when the server lists "alipay". The bundle
        // path always shows it.
        if (!isGetBundleInfo && (payWays == null || !payWays.contains("alipay"))) {
            val alipayItemLayout = findViewById<LinearLayout>(R.id.alipayItemLayout)
            alipayItemLayout.visibility = View.GONE
        } else {
            // This listener is attached only when the Alipay row is shown. It is the mirror of the
            // WeChat listener.
            findViewById<RadioButton>(R.id.alipayRadioButton).setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    val alipayRadioButton = findViewById<RadioButton>(R.id.alipayRadioButton)
                    alipayRadioButton.isChecked = true
                    val wechatPayRadioButton2 = findViewById<RadioButton>(R.id.wechatPayRadioButton)
                    wechatPayRadioButton2.isChecked = false
                }
            }
            findViewById<LinearLayout>(R.id.alipayItemLayout).setOnClickListener {
                val alipayRadioButton = findViewById<RadioButton>(R.id.alipayRadioButton)
                val alipayRadioButton2 = findViewById<RadioButton>(R.id.alipayRadioButton)
                alipayRadioButton.isChecked = !alipayRadioButton2.isChecked
            }
            val alipayItemLayout3 = findViewById<LinearLayout>(R.id.alipayItemLayout)
            alipayItemLayout3.visibility = View.VISIBLE
        }
        val alipayRadioButton = findViewById<RadioButton>(R.id.alipayRadioButton)
        val wechatPayRadioButton2 = findViewById<RadioButton>(R.id.wechatPayRadioButton)
        // Makes Alipay the opposite of WeChat. If the WeChat row is hidden and its button is
        // unchecked, Alipay becomes checked, and if Alipay's listener is attached, that also
        // clears WeChat.
        alipayRadioButton.isChecked = !wechatPayRadioButton2.isChecked
        findViewById<TextView>(R.id.confirmButton).setText(R.string.order_pay_now)
        // Each call replaces the previous click listener, so a retried fetch does not add a second
        // pay handler.
        findViewById<TextView>(R.id.confirmButton).setOnClickListener {
            doUmsAction("click_pay_button")
            chooseToPay()
        }
        val wechatPayItemLayout4 = findViewById<LinearLayout>(R.id.wechatPayItemLayout)
        // When both rows are GONE there is nothing to pay with, so the confirm button is disabled.
        if (wechatPayItemLayout4.visibility == View.GONE) {
            val alipayItemLayout4 = findViewById<LinearLayout>(R.id.alipayItemLayout)
            if (alipayItemLayout4.visibility == View.GONE) {
                val confirmButton2 = findViewById<TextView>(R.id.confirmButton)
                confirmButton2.isEnabled = false
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so that content keeps its layout space until a fetch
     * succeeds and showPaymentViews reveals it.
     */
    private fun initViews() {
        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        titleTextView.visibility = View.INVISIBLE
        val payAmountLabel = findViewById<TextView>(R.id.payAmountLabel)
        payAmountLabel.visibility = View.INVISIBLE
        val payAmountTextView = findViewById<TextView>(R.id.payAmountTextView)
        payAmountTextView.visibility = View.INVISIBLE
        val wechatPayItemLayout = findViewById<LinearLayout>(R.id.wechatPayItemLayout)
        wechatPayItemLayout.visibility = View.INVISIBLE
        val alipayItemLayout = findViewById<LinearLayout>(R.id.alipayItemLayout)
        alipayItemLayout.visibility = View.INVISIBLE
        val pay_layout = findViewById<FrameLayout>(R.id.pay_layout)
        pay_layout.visibility = View.INVISIBLE
        // Cancel goes through payFailed, so the user sees the failure toast and the caller
        // receives RESULT_CANCELED.
        findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            payFailed()
        }
    }

    /**
     * Refreshes or resets several plugins and logs the session out, then returns the order id
     * under "extra_order_id". The result code RESULT_OK lets the caller's onActivityResult
     * tell this apart from a plain finish.
     */
    private fun orderSuccess() {
        // Uses the application context because finish() follows immediately and the toast must
        // outlive this activity.
        ToastHelper.show(applicationContext, R.string.order_pay_success)
        PluginManager.getPlugin(ProfileApi::class.java).refresh()
        PluginManager.getPlugin(RoadmapApi::class.java).refresh()
        PluginManager.getPlugin(SessionApi::class.java).logout(this)
        PluginManager.getPlugin(DarwinApi::class.java).reset()
        PluginManager.getPlugin(HomeApi::class.java).reset()
        val intent = Intent()
        intent.putExtra("extra_order_id", orderId)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Finishes without setResult, so the caller cannot tell an explicit cancel from a payment
     * error.
     */
    private fun payFailed() {
        ToastHelper.show(this, R.string.order_pay_failed)
        finish()
    }

    private fun populatePackageInfo(packageInfo: PackageInfo) {
        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        titleTextView.text = packageInfo.title
        val payAmountTextView = findViewById<TextView>(R.id.payAmountTextView)
        // PriceUtils turns the cents value into text, and the format prefixes it with a fixed
        // currency character.
        payAmountTextView.text = String.format("\uffe5%s", PriceUtils.formatPrice(packageInfo.priceInCents))
    }

    /**
     * Same layout as populatePackageInfo, but the title comes from the bundle name.
     */
    private fun populatePayInfo(bundle: UPCBundle) {
        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        titleTextView.text = bundle.name
        val payAmountTextView = findViewById<TextView>(R.id.payAmountTextView)
        payAmountTextView.text = String.format("\uffe5%s", PriceUtils.formatPrice(bundle.priceInCents))
    }

    private fun showLoading() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val confirmButton = findViewById<TextView>(R.id.confirmButton)
        // The text is cleared while the spinner shows in the button area. hideLoading restores the
        // pay label.
        confirmButton.text = ""
        val confirmButton2 = findViewById<TextView>(R.id.confirmButton)
        confirmButton2.isEnabled = false
    }

    private fun hideLoading() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
        findViewById<TextView>(R.id.confirmButton).setText(R.string.order_pay_now)
        val confirmButton2 = findViewById<TextView>(R.id.confirmButton)
        confirmButton2.isEnabled = true
    }

    /**
     * Runs before initPaymentWays, which may then set either payment row to GONE again.
     */
    private fun showPaymentViews() {
        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        titleTextView.visibility = View.VISIBLE
        val payAmountLabel = findViewById<TextView>(R.id.payAmountLabel)
        payAmountLabel.visibility = View.VISIBLE
        val payAmountTextView = findViewById<TextView>(R.id.payAmountTextView)
        payAmountTextView.visibility = View.VISIBLE
        val wechatPayItemLayout = findViewById<LinearLayout>(R.id.wechatPayItemLayout)
        wechatPayItemLayout.visibility = View.VISIBLE
        val alipayItemLayout = findViewById<LinearLayout>(R.id.alipayItemLayout)
        alipayItemLayout.visibility = View.VISIBLE
        val pay_layout = findViewById<FrameLayout>(R.id.pay_layout)
        pay_layout.visibility = View.VISIBLE
    }

    /**
     * Every exit, including success, failure and back navigation, slides out downward.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.bottom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with the bottom_in/bottom_out animations, this makes the screen behave like a
        // bottom sheet.
        window?.setGravity(Gravity.BOTTOM)
        // Must be called right after super.onCreate for the enter animation to replace the default
        // transition.
        overridePendingTransition(R.anim.bottom_in, 0)
        setContentView(R.layout.activity_pay)
        // initData must run before the branch below, because it fills in the upc and packageId
        // that the branch reads.
        initData()
        initViews()
        if (upc.isNotBlank()) {
            fetchBundle(upc)
        } else {
            fetchPackageInfo(packageId)
        }
        // packageId is logged even on the bundle path, where it is 0 unless that extra was also
        // supplied.
        initUmsContext("darwin", "pay_order", UmsParam("package_id", packageId.toString()))
    }

    override fun onResume() {
        super.onResume()
        // Returning without a payment callback: ask the server whether the order got paid
        if (!fromPaymentCallback && !TextUtils.isEmpty(orderId)) {
            val subscription = orderService.getPayStatus(orderId)
                .observeOn(Schedulers.mainThread())
                .subscribe(object : DefaultSubscriber<PayStatus>() {
                    override fun onNext(payStatus: PayStatus) {
                        super.onNext(payStatus)
                        if (payStatus.order != null) {
                            // Only the status "paid" leads to success. Any other status, or a
                            // missing order, leaves the screen as it is.
                            if (payStatus.order!!.status == "paid") {
                                orderSuccess()
                            }
                        }
                    }
                })
            addSubscription(subscription)
        }
    }
}
