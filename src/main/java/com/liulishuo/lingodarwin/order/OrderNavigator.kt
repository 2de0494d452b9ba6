/*
 * Implements OrderApi by launching screens. It opens either the order center or LLSPayActivity,
 * and LLSPayActivity is started by a numeric package id or by a upc string, from an activity or
 * from a fragment. Each method only hands its arguments to one start helper and returns.
 */
package com.liulishuo.lingodarwin.order

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.lingodarwin.order.activity.LLSPayActivity
import com.liulishuo.lingodarwin.order.activity.OrderCenterActivity

/**
 * This class is internal, so other modules reach it through the OrderApi that
 * OrderPlugin.createOrderService returns.
 */
internal class OrderNavigator : OrderApi {
    override fun openOrderCenter(context: Context) {
        OrderCenterActivity.start(context)
    }

    /**
     * The result returns to the fragment's onActivityResult with this requestCode.
     */
    override fun showPayDialogFragment(fragment: Fragment, packageId: Int, requestCode: Int) {
        LLSPayActivity.startPackageFromFragment(fragment, packageId, requestCode)
    }

    override fun startOrderActivity(activity: Activity, packageId: Int, requestCode: Int) {
        LLSPayActivity.startPackageFromActivity(activity, packageId, requestCode)
    }

    /**
     * Makes the same call as startOrderActivity, so the two entry points behave identically.
     */
    override fun startPurchase(activity: Activity, packageId: Int, requestCode: Int) {
        LLSPayActivity.startPackageFromActivity(activity, packageId, requestCode)
    }

    override fun showOrder(
        activity: Activity,
        upc: String,
        requestCode: Int
    ) {
        LLSPayActivity.startUpcFromActivity(activity, upc, requestCode)
    }

    /**
     * This is the only entry point that forwards checkFrom and source, and either one may be null.
     */
    override fun purchase(
        fragment: Fragment,
        upc: String,
        checkFrom: String?,
        source: String?,
        requestCode: Int
    ) {
        LLSPayActivity.startUpcFromFragment(
            fragment,
            upc,
            checkFrom,
            source,
            requestCode
        )
    }
}
