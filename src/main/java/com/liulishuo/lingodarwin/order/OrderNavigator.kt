package com.liulishuo.lingodarwin.order

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.lingodarwin.order.activity.LLSPayActivity
import com.liulishuo.lingodarwin.order.activity.OrderCenterActivity

/**
 * Stateless pass-through from the public order API to the activities' launch helpers.
 */
internal class OrderNavigator : OrderApi {
    override fun openOrderCenter(context: Context) {
        OrderCenterActivity.start(context)
    }

    /**
     * The result returns to the fragment's onActivityResult with this requestCode; flags are
     * passed through unchanged.
     */
    override fun startPayForFragment(fragment: Fragment, requestCode: Int, flags: Int) {
        LLSPayActivity.launchForFragment(fragment, requestCode, flags)
    }

    override fun startPayForActivity(activity: Activity, requestCode: Int, flags: Int) {
        LLSPayActivity.launchForActivity(activity, requestCode, flags)
    }

    /**
     * Pays for one product code, with no checkFrom or source attached.
     */
    override fun startPayWithUpc(
        activity: Activity,
        upc: String,
        requestCode: Int
    ) {
        LLSPayActivity.launchWithUpc(activity, upc, requestCode)
    }

    /**
     * checkFrom and source may be null and are handed on as given.
     */
    override fun startPayWithUpcForFragment(
        fragment: Fragment,
        upc: String,
        checkFrom: String?,
        source: String?,
        requestCode: Int
    ) {
        LLSPayActivity.launchWithUpcForFragment(
            fragment,
            upc,
            checkFrom,
            source,
            requestCode
        )
    }
}
