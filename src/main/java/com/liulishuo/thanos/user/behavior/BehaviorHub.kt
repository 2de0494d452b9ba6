/*
 * Relays SDK lifecycle callbacks to the behavior reporters. It registers itself for activity,
 * fragment and application-state events, turns them into enter and exit calls on each registered
 * BehaviorReporter, and forwards foreground and background changes to AppStateCollector. It keeps
 * the current page, the last stopped page and a fragment source id, which go out as the source of
 * each dispatched event. Calling register twice adds both collectors to listeners twice, so every
 * event would be reported twice.
 */
package com.liulishuo.thanos.user.behavior

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.liulishuo.lingodarwin.R
import com.liulishuo.thanossdk.ActivityListenerRegistry
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.callback.ActivityListener
import com.liulishuo.thanossdk.callback.ApplicationStateListener
import com.liulishuo.thanossdk.callback.FragmentListener
import com.liulishuo.thanossdk.utils.DebugFlags

object BehaviorHub : ApplicationStateListener, ActivityListener, FragmentListener {
    private var currentPageId: String? = null
    /**
     * Page id of the activity that stopped last. It serves as the source page for later events.
     */
    private var currentSourcePageId: String? = null
    /**
     * Fragment page id sent as source sub id. It is set by onFragmentCreate and
     * onFragmentHideChanged, cleared by onFragmentShowChanged, and cleared on page stop unless
     * pendingSourceReset is set.
     */
    private var sourceId: String? = null
    /**
     * Set by onFragmentDestroy and consumed by the next onPageStop.
     */
    private var pendingSourceReset: Boolean = false

    private val listeners = ArrayList<BehaviorReporter>()

    fun register() {
        ActivityListenerRegistry.addListener(this)
        ThanosFragmentDispatcher.addListener(this)
        ThanosApi2.getApiInstance().addApplicationStateListener(this)

        PageEventCollector.register()
        ActionEventCollector.register()
    }

    override fun onPageCreate(activity: Activity, timestamp: Long, pageId: String?) {
        super.onPageCreate(activity, timestamp, pageId)
    }

    override fun onPageStart(activity: Activity, timestamp: Long, pageId: String?) {
        // Enter goes out before currentPageId changes, and its source is the page that stopped
        // last.
        dispatchAppear(timestamp, pageId, null, currentSourcePageId, sourceId)
        currentPageId = pageId
    }

    override fun onPageResume(activity: Activity, timestamp: Long, pageId: String?) {
        super.onPageResume(activity, timestamp, pageId)
    }

    override fun onPagePause(activity: Activity, timestamp: Long, pageId: String?) {
        super.onPagePause(activity, timestamp, pageId)
    }

    override fun onPageStop(activity: Activity, timestamp: Long, pageId: String?) {
        dispatchDisappear(timestamp, pageId, null, currentSourcePageId, sourceId)
        // Example: stopping page A sends exit A with the current source and then makes A the
        // source, so starting B next sends enter B with source A.
        currentSourcePageId = pageId
        // keep the sub page source only if a fragment appeared on this page
        if (!pendingSourceReset) {
            sourceId = null
        }
        // Reset on every stop, so a fragment destroy protects sourceId for one stop only.
        pendingSourceReset = false
    }

    override fun onPageDestroy(activity: Activity, timestamp: Long, pageId: String?) {
        super.onPageDestroy(activity, timestamp, pageId)
    }

    override fun onFragmentShow(fragment: Any, timestamp: Long, pageId: String?) {
        super.onFragmentShow(fragment, timestamp, pageId)
    }

    override fun onFragmentHide(fragment: Any, timestamp: Long, pageId: String?) {
        super.onFragmentHide(fragment, timestamp, pageId)
    }

    override fun wrapFragmentView(
        fragment: Any,
        timestamp: Long,
        pageId: String?,
        view: View?
    ): View? {
        // Tags the fragment's root view with the fragment and its page id so view-level code can
        // find them, then returns the same view unwrapped.
        view?.setTag(R.id.thanos_tag_key_fragment, fragment)
        view?.setTag(R.id.thanos_tag_key_page_id, pageId)
        return view
    }

    override fun onFragmentDestroy(fragment: Any, timestamp: Long, pageId: String?) {
        if (fragment is Fragment) {
            // Only androidx Fragments that are not hidden and have userVisibleHint true are
            // reported; other fragment objects are ignored.
            if (!fragment.isHidden && fragment.userVisibleHint) {
                dispatchAppear(timestamp, currentPageId, pageId, currentSourcePageId, sourceId)
                pendingSourceReset = true
            }
        }
    }

    override fun onFragmentCreate(fragment: Any, timestamp: Long, pageId: String?) {
        if (fragment is Fragment) {
            if (!fragment.isHidden && fragment.userVisibleHint) {
                // The page is the current activity page and the fragment id is the sub id.
                dispatchDisappear(timestamp, currentPageId, pageId, currentSourcePageId, sourceId)
                // Later events carry this fragment as their source sub id.
                sourceId = pageId
            }
        }
    }

    override fun onFragmentHideChanged(
        fragment: Any,
        timestamp: Long,
        pageId: String?,
        hidden: Boolean
    ) {
        // Only resumed fragments count, so hide changes during setup or teardown are ignored.
        if (fragment is Fragment && fragment.isResumed) {
            if (hidden) {
                dispatchAppear(timestamp, currentPageId, pageId, currentSourcePageId, sourceId)
            } else {
                dispatchDisappear(timestamp, currentPageId, pageId, currentSourcePageId, sourceId)
                sourceId = pageId
            }
        }
    }

    override fun onFragmentShowChanged(
        fragment: Any,
        timestamp: Long,
        pageId: String?,
        visible: Boolean
    ) {
        if (fragment is Fragment) {
            // Cleared first, so both branches below pass null as the source sub id.
            sourceId = null
            if (visible) {
                dispatchDisappear(timestamp, currentPageId, pageId, currentSourcePageId, sourceId)
            } else {
                dispatchAppear(timestamp, currentPageId, pageId, currentSourcePageId, sourceId)
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        if (!DebugFlags.isClientAppStateEventDisabled) {
            return
        }
        if (enabled) {
            AppStateCollector.reportActive()
        } else {
            AppStateCollector.reportBackground()
        }
    }

    private fun dispatchAppear(
        timestamp: Long,
        pageId: String?,
        subId: String?,
        sourcePageId: String?,
        sourceSubId: String?
    ) {
        // Reporters are called in the order they were added, on the calling thread.
        listeners.forEach { it.recordEnter(timestamp, pageId, subId, sourcePageId, sourceSubId) }
    }

    private fun dispatchDisappear(
        timestamp: Long,
        pageId: String?,
        subId: String?,
        sourcePageId: String?,
        sourceSubId: String?
    ) {
        listeners.forEach { it.recordExit(timestamp, pageId, subId, sourcePageId, sourceSubId) }
    }

    fun addListener(userBehaviorInterface: BehaviorReporter) {
        // No duplicate check; each add means one more call per event.
        listeners.add(userBehaviorInterface)
    }
}
