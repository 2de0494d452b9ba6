package com.liulishuo.lingodarwin.center.base.ums

import android.content.Context
import com.liulishuo.common.UmsTracker

/**
 * A page (activity, fragment, dialog, view) that reports the user's actions to UMS, the app's
 * tracking client (com.liulishuo.common.UmsTracker).
 *
 * Every action carries the page's context: its category, page_name and the common params set by
 * initUmsContext/addCommonParams; the action's own params are added on top (a later key wins)
 * and null values are sent as "". onRoute reports the page view.
 */
interface UmsActionHost {

    fun doUmsAction(action: String, map: Map<String, Any?>?) {
        val params = cloneUmsActionContext()
        map?.forEach { (key, value) -> params[key] = (value ?: "").toString() }
        UmsTracker.trackAction(action, params)
    }

    fun doUmsAction(action: String, vararg extra: Pair<String, Any?>) {
        doUmsAction(action, extra.toMap())
    }

    /** Reports that the page [pageName] of [category] is shown, with the page's context. */
    fun onRoute(pageName: String, category: String) {
        UmsTracker.trackPage(pageName, category, cloneUmsActionContext())
    }

    fun initUmsContext(category: String, pageName: String, vararg extra: Pair<String, Any?>) {}

    /** A copy of the page's context, which the caller may change. */
    fun cloneUmsActionContext(): HashMap<String, String> = HashMap()

    fun addCommonParams(vararg p: Pair<String, String>) {}

    fun umsOnResume(context: Context) {
        UmsTracker.onResume(context)
    }

    fun umsOnPause(context: Context) {
        UmsTracker.onPause(context)
    }

    /**
     * The context holder that pages delegate to (`UmsActionHost by UmsActionDelegate()`).
     * initUmsContext replaces category and page_name and keeps the other keys of earlier calls.
     */
    open class UmsActionDelegate : UmsActionHost {
        private val umsParams = HashMap<String, String>()
        private var category = ""
        private var pageName = ""

        override fun initUmsContext(category: String, pageName: String, vararg extra: Pair<String, Any?>) {
            this.category = category
            this.pageName = pageName
            umsParams["category"] = category
            umsParams["page_name"] = pageName
            extra.forEach { umsParams[it.first] = (it.second ?: "").toString() }
        }

        override fun cloneUmsActionContext(): HashMap<String, String> = HashMap(umsParams)

        override fun addCommonParams(vararg p: Pair<String, String>) {
            p.forEach { umsParams[it.first] = it.second }
        }

        /** Empty names report the page this delegate was set up for. */
        override fun onRoute(pageName: String, category: String) {
            UmsTracker.trackPage(
                pageName.ifEmpty { this.pageName },
                category.ifEmpty { this.category },
                cloneUmsActionContext()
            )
        }
    }
}
