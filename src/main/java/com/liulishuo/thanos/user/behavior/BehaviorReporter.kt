package com.liulishuo.thanos.user.behavior

/**
 * Told by BehaviorHub when a page (or a fragment of it, subId) appears and disappears, with the
 * page it was reached from.
 */
interface BehaviorReporter {
    fun recordEnter(timestamp: Long, pageId: String?, subId: String?, sourcePageId: String?, sourceSubId: String?)

    fun recordExit(timestamp: Long, pageId: String?, subId: String?, sourcePageId: String?, sourceSubId: String?)
}
