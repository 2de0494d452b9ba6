/*
 * Starts a purchase for a web page through the order service and reports the outcome to a
 * WebEventListener. A blank upc fails at once without launching anything. Otherwise the purchase
 * runs as an activity-for-result flow hosted by ActivityResultHelper. Only the first result is
 * taken and turned into a Single, so each call leads to a single report: either reportEvent or
 * reportError.
 */
package com.liulishuo.lingodarwin.web.helper

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.lingodarwin.web.DarwinLog
import com.liulishuo.lingodarwin.web.model.CallbackErrorCode
import com.liulishuo.lingodarwin.web.model.PurchaseParamModel
import com.liulishuo.plugin.ServiceLocator
import rx.functions.Action1

object PurchaseHelper {
    fun startPurchase(activity: FragmentActivity, model: PurchaseParamModel, listener: WebEventListener) {
        // A null, empty or whitespace-only upc ends the call here with PAY_FAILED, so the order
        // service is never called.
        if (model.upc.isNullOrBlank()) {
            listener.reportError(errorCode = CallbackErrorCode.PAY_FAILED.code, errorMessage = "empty upc or packageId")
            DarwinLog.warn("DarwinJSHandler", "empty upc or packageId")
            return
        }

        // ActivityResultHelper hands the lambda its host fragment and a request code, and the
        // lambda starts the order flow with them. first().toSingle() closes the subscription after
        // one result.
        ActivityResultHelper(activity)
            .startForResult({ fragment, requestCode ->
                ServiceLocator.getService(OrderApi::class.java)
                    .purchase(fragment, model.upc, model.businessExtra, model.llsSource, requestCode)
            }, 1000)
            .first()
            .toSingle()
            .subscribe(Action1 {
                // Any result code other than RESULT_OK, a cancel included, is reported as
                // PAY_FAILED.
                if (it.resultCode == Activity.RESULT_OK) {
                    // A missing Intent or extra becomes an empty string, so reportEvent still
                    // fires on success without order identifiers.
                    val orderId = it.data?.getStringExtra("extra_order_id") ?: ""
                    val orderNumber = it.data?.getStringExtra("extra_order_number") ?: ""

                    listener.reportEvent(orderId = orderId, orderNumber = orderNumber)
                } else {
                    listener.reportError(errorCode = CallbackErrorCode.PAY_FAILED.code, errorMessage = "Pay Failed")
                }
            }, Action1 {
                // Stream failures, including one that ends with no result, get the same PAY_FAILED
                // report as a declined payment, and the throwable is logged as well.
                listener.reportError(errorCode = CallbackErrorCode.PAY_FAILED.code, errorMessage = "Pay Failed")
                DarwinLog.error("DarwinJSHandler", "purchase throwable: $it")
            })
    }
}
