/*
 * A Service base that gives bound clients an in-process binder returning the service object
 * itself, and forwards UMS tracking calls to a UmsActionDelegate.
 */
package com.liulishuo.lingodarwin.center.base

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost.UmsActionDelegate

abstract class BaseLocalService : Service(), UmsActionHost {
    private val umsDelegate = UmsActionDelegate()

    override fun addCommonParams(vararg params: Pair<String, String>) {
        umsDelegate.addCommonParams(*params)
    }

    override fun cloneUmsActionContext(): HashMap<String, String> {
        return umsDelegate.cloneUmsActionContext()
    }

    override fun doUmsAction(action: String, map: Map<String, Any?>?) {
        umsDelegate.doUmsAction(action, map)
    }

    override fun doUmsAction(action: String, vararg params: Pair<String, Any?>) {
        umsDelegate.doUmsAction(action, *params)
    }

    override fun initUmsContext(category: String, pageName: String, vararg params: Pair<String, Any?>) {
        umsDelegate.initUmsContext(category, pageName, *params)
    }

    /**
     * One binder instance serves every bind; it exposes the object directly, so it works only for
     * clients in the same process.
     */
    private val binder = LocalBinder()

    inner class LocalBinder : Binder() {
        // T is erased, so the cast is checked only against BaseLocalService; a wrong T surfaces as
        // a ClassCastException where the caller uses the result.
        fun <T : BaseLocalService> getService(): T? = this@BaseLocalService as? T
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }
}
