package com.liulishuo.alix

/** The host's tracker for alix's events. */
interface AlixTracker {
    fun trackAction(category: String, action: String, params: Map<String, String>) {
    }

    fun trackPage(category: String, page: String, params: Map<String, String>) {
    }

    companion object {
        /** Before init: tracks nothing. */
        fun defaultTracker(): AlixTracker = object : AlixTracker {}
    }
}
