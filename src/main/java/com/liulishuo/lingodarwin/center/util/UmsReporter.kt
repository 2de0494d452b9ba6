package com.liulishuo.lingodarwin.center.util

import com.liulishuo.common.UmsTracker

/**
 * Reports a page view to UMS from a map that names the page: its "page_name" and "category"
 * entries (empty when missing); the whole map goes along as the event's params.
 */
class UmsReporter private constructor() {

    fun report(params: Map<String, String>) {
        UmsTracker.trackPage(params["page_name"] ?: "", params["category"] ?: "", HashMap(params))
    }

    companion object {
        @JvmStatic
        val instance: UmsReporter = UmsReporter()
    }
}
