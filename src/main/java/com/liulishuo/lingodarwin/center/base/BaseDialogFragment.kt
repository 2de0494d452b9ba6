/*
 * A dialog fragment base that keeps its own UMS context, refuses to show once the FragmentManager
 * state is saved, and ties RxJava work to its lifecycle. initUmsContext and addCommonParams fill a
 * private string map, and cloneUmsActionContext copies that map out. onResume reports the stored
 * page name and category through onRoute before resuming UmsTracker. Rx subscriptions and
 * disposables go to a DefaultRxManager and are released in onDestroy.
 */
package com.liulishuo.lingodarwin.center.base

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.RxManager.DefaultRxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import io.reactivex.disposables.Disposable
import rx.Subscription

open class BaseDialogFragment : AppCompatDialogFragment(), UmsActionHost, RxManager {
    /** This page's id in Thanos' page events (class#hash#uuid), as the instrumented pages keep it. */
    @JvmField
    val thanos_random_page_id_fragment_sakurajiang: String =
        "${javaClass.simpleName}#${hashCode()}#${java.util.UUID.randomUUID()}"

    override fun doUmsAction(action: String, kv: Map<String, Any?>?) {
        super.doUmsAction(action, kv)
    }

    override fun doUmsAction(action: String, vararg extra: Pair<String, Any?>) {
        super.doUmsAction(action, *extra)
    }

    override fun onRoute(pageName: String, category: String) {
        super.onRoute(pageName, category)
    }

    /**
     * Overwrites earlier values under the same keys; null extras are stored as empty strings and
     * others as their toString, so ("id" to 3) is kept as "3".
     */
    override fun initUmsContext(category: String, pageName: String, vararg extra: Pair<String, Any?>) {
        this.category = category
        this.pageName = pageName

        umsParams["category"] = category
        umsParams["page_name"] = pageName
        extra.forEach {
            umsParams[it.first] = (it.second ?: "").toString()
        }
    }

    private val rxManager = DefaultRxManager()
    private var pageName = ""
    private var category = ""
    private val umsParams: HashMap<String, String> = HashMap()

    override fun show(manager: FragmentManager, tag: String?) {
        // Committing a transaction after state is saved throws IllegalStateException, so the call
        // is dropped and only logged, and the dialog does not appear.
        if (manager.isStateSaved) {
            AppLogger.info(TAG, "show execute failed. FragmentManager state saved")
            return
        }
        try {
            super.show(manager, tag)
        } catch (err: IllegalStateException) {
            AppLogger.error(TAG, err.message)
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) {
            AppLogger.info(TAG, "showNow execute failed. FragmentManager state saved")
            return
        }
        try {
            super.showNow(manager, tag)
        } catch (err: IllegalStateException) {
            AppLogger.error(TAG, err.message)
        }
    }

    override fun onPause() {
        super.onPause()
        UmsTracker.onPause(context)
    }

    override fun onResume() {
        super.onResume()
        // Uses the values from initUmsContext; before that call both are empty strings.
        onRoute(pageName, category)
        UmsTracker.onResume(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseRx()
    }

    /**
     * Returns a shallow copy, so callers can add keys without changing this fragment's own
     * context.
     */
    override fun cloneUmsActionContext(): HashMap<String, String> =
        umsParams.clone() as HashMap<String, String>

    override fun addCommonParams(vararg p: Pair<String, String>) {
        p.forEach {
            umsParams[it.first] = it.second
        }
    }

    override fun addDisposable(dispose: Disposable) {
        rxManager.addDisposable(dispose)
    }

    override fun addSubscription(s: Subscription) {
        rxManager.addSubscription(s)
    }

    override fun releaseRx() {
        rxManager.releaseRx()
    }

    override fun removeSubscription(s: Subscription) {
        rxManager.removeSubscription(s)
    }

    companion object {
        private const val TAG = "BaseDialogFragment"
    }
}
