/*
 * A fragment base that can inflate a layout given to its constructor and hands its work to three
 * helpers: UMS tracking to a UmsActionDelegate, recoverable tasks to a RecoverableTaskDelegate and
 * Rx cleanup to a DefaultRxManager. onCreate registers the fragment with the task delegate under
 * its class name. onCreateView inflates the remembered layout and, when ThanosSwitch allows it,
 * passes the view through ThanosFragmentDispatcher; onSaveInstanceState stores the layout id so a
 * recreated fragment inflates it again. onResume and onPause reach the UMS delegate only while a
 * context exists, and onDestroy releases all Rx work.
 */
package com.liulishuo.lingodarwin.center.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.RecoverableTaskHost.RecoverableTaskDelegate
import com.liulishuo.lingodarwin.center.base.RxManager.DefaultRxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost.UmsActionDelegate
import com.liulishuo.lingodarwin.center.dwtask.DwCallbackTask
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.thanossdk.R
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import io.reactivex.disposables.Disposable
import rx.Subscription

/**
 * @property contentLayoutId 此页面布局，如果设置，读此id，构造布局，但是由用户在 [onViewCreated]中处理
 *
 */
open class BaseFragment : Fragment, UmsActionHost,
    RecoverableTaskHost, RxManager {
    /** This page's id in Thanos' page events (class#hash#uuid), as the instrumented pages keep it. */
    @JvmField
    val thanos_random_page_id_fragment_sakurajiang: String =
        "${javaClass.simpleName}#${hashCode()}#${java.util.UUID.randomUUID()}"

    /**
     * Null when built with the no-argument constructor; then nothing is inflated unless a subclass
     * overrides onCreateView.
     */
    @LayoutRes
    private var contentLayoutId: Int? = null

    private val umsDelegate = UmsActionDelegate()

    override fun doUmsAction(action: String, map: Map<String, Any?>?) {
        umsDelegate.doUmsAction(action, map)
    }

    override fun doUmsAction(action: String, vararg extra: Pair<String, Any?>) {
        umsDelegate.doUmsAction(action, *extra)
    }

    override fun onRoute(pageName: String, category: String) {
        umsDelegate.onRoute(pageName, category)
    }

    override fun initUmsContext(category: String, pageName: String, vararg extra: Pair<String, Any?>) {
        umsDelegate.initUmsContext(category, pageName, *extra)
    }

    constructor() : super()
    /**
     * Subclasses call it as BaseFragment(R.layout.x); the id survives recreation through
     * onSaveInstanceState.
     */
    constructor(@LayoutRes layoutId: Int) : this() {
        contentLayoutId = layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers with this fragment as lifecycle owner and its simple class name as key; the
        // delegate field is already set because property initialisers run during construction.
        registerRecoverable(this, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var id: Int? = null
        // A restored bundle always wins: with no saved key getInt yields 0, which replaces any
        // constructor id and makes takeIf skip inflation, so a fragment without a layout stays
        // without a view.
        if (savedInstanceState != null) {
            id = savedInstanceState.getInt(CONTENT_LAYOUT_ID, 0)
            contentLayoutId = id
        }

        // Ids of 0 or below count as no layout; attachToRoot is false because the fragment manager
        // adds the view to the container itself.
        val view = contentLayoutId?.takeIf { it > 0 }?.let {
            inflater.inflate(it, container, false)
        }

        // When enabled, the dispatcher receives the inflated view, which may be null, and its
        // return value becomes the fragment's view in place of the inflated one.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.current(),
                R.id.thanos_random_page_id_fragment_sakurajiang,
                view
            )
        } else view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when a layout id is set, so for fragments built without one the restore
        // path in onCreateView reads 0.
        contentLayoutId?.let { outState.putInt(CONTENT_LAYOUT_ID, it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppLogger.info(TAG, " ${javaClass.simpleName} onAttach")
    }

    override fun onDetach() {
        super.onDetach()
        AppLogger.info(TAG, "${javaClass.simpleName} onDetach")
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseRx()
    }

    override fun onPause() {
        super.onPause()
        // Skipped when the fragment has no context, so UMS pause and resume are reported only
        // while attached.
        context?.run { umsOnPause(this) }
    }

    override fun onResume() {
        super.onResume()
        context?.run { umsOnResume(this) }
    }

    fun <T> LiveData<T>.observe(block: (T) -> Unit) {
        // Uses viewLifecycleOwner, so it must be called while the view exists, since
        // viewLifecycleOwner throws otherwise; the observer is removed when the view is destroyed,
        // not when the fragment is.
        observe(this@BaseFragment.viewLifecycleOwner, BlockObserver(block))
    }

    /** [data] observed with the view lifecycle, as [observe] on the LiveData. */
    @JvmName("observeData")
    fun <T> observe(data: LiveData<T>, block: (T) -> Unit) = data.observe(block)

    /**
     * 给上层使用的一些ums的辅助方法
     */

    override fun umsOnResume(context: Context) {
        umsDelegate.umsOnResume(context)
    }

    override fun umsOnPause(context: Context) {
        umsDelegate.umsOnPause(context)
    }

    override fun cloneUmsActionContext(): HashMap<String, String> {
        return umsDelegate.cloneUmsActionContext()
    }

    override fun addCommonParams(vararg p: Pair<String, String>) {
        umsDelegate.addCommonParams(*p)
    }

    override fun isActive(): Boolean = recoverableDelegate.isActive()

    override fun setActive(active: Boolean) = recoverableDelegate.setActive(active)

    @UiThread
    override fun registerRecoverable(lifecycleOwner: LifecycleOwner, which: String) =
        recoverableDelegate.registerRecoverable(lifecycleOwner, which)

    @UiThread
    override fun clearAllPendingClosures() = recoverableDelegate.clearAllPendingClosures()

    @UiThread
    override fun executeWhenActive(closure: () -> Unit) = recoverableDelegate.executeWhenActive(closure)

    @UiThread
    override fun executeWhenActiveWithToken(token: String, closure: () -> Unit) =
        recoverableDelegate.executeWhenActiveWithToken(token, closure)

    @UiThread
    override fun removeExecutable(token: String) = recoverableDelegate.removeExecutable(token)

    @UiThread
    override fun <In, Out> executeRecoverableTask(
        owner: LifecycleOwner,
        input: In,
        task: DwTask<In, Out>
    ) = recoverableDelegate.executeRecoverableTask(
        owner,
        input,
        task
    )

    override fun <In, Out> executeRecoverableTask(
        owner: LifecycleOwner,
        input: In,
        task: DwCallbackTask<In, Out>
    ) = recoverableDelegate.executeRecoverableTask(
        owner,
        input,
        task
    )

    open fun onBackPressed(): Boolean {
        return false
    }

    private val recoverableDelegate = RecoverableTaskDelegate()

    private val rxManager = DefaultRxManager()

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
        private const val CONTENT_LAYOUT_ID = "contentLayoutId"
        private const val TAG = "BaseFragment"
    }
}
