package com.liulishuo.thanos.user.behavior

import android.view.View
import android.widget.AdapterView

/**
 * The hook that every click handler of the app calls with the clicked view (the app's click
 * listeners start with `BehaviorTracker.reportClick(view)` or one of its other names). Each name
 * records the click as a ClientActionEvent of the page shown, through ActionEventCollector, which
 * sends it with the app's Thanos EventSender; a null view records nothing.
 */
object BehaviorTracker {

    /** The same object, for callers that reach it as `BehaviorTracker.instance`. */
    @JvmStatic
    val instance: BehaviorTracker
        get() = this

    @JvmStatic
    fun reportClick(view: View?) {
        ActionEventCollector.recordAction(view)
    }

    @JvmStatic
    fun trackClick(view: View?) = reportClick(view)

    @JvmStatic
    fun trackViewClick(view: View?) = reportClick(view)

    @JvmStatic
    fun onViewClick(view: View?) = reportClick(view)

    @JvmStatic
    fun onViewClicked(view: View?) = reportClick(view)

    @JvmStatic
    fun onClick(view: View?) = reportClick(view)

    @JvmStatic
    fun click(view: View?) = reportClick(view)

    @JvmStatic
    fun track(view: View?) = reportClick(view)

    @JvmStatic
    fun trackView(view: View?) = reportClick(view)

    @JvmStatic
    fun trackLogEvent(view: View?) = reportClick(view)

    @JvmStatic
    fun report(view: View?) = reportClick(view)

    @JvmStatic
    fun hit(view: View?) = reportClick(view)

    /** A list row click: the row's view is the one recorded. */
    @JvmStatic
    fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = reportClick(view)
}
