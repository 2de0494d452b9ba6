/*
 * Routes analytics action and page events through a swappable delegate. Callers use the companion,
 * whose methods forward to delegate. The delegate starts as NoopEventTracker, so events are
 * dropped until another tracker is assigned. Calls that omit the category get the companion's
 * category.
 */
package com.liulishuo.llspay

interface EventTracker {
    fun action(category: String = EventTrackerHolder.category, eventDefId: String, params: Map<String, Any?>)

    fun page(category: String = EventTrackerHolder.category, eventDefId: String, params: Map<String, Any?>)

    object NoopEventTracker : EventTracker {
        override fun action(category: String, eventDefId: String, params: Map<String, Any?>) {
            // noop
        }

        override fun page(category: String, eventDefId: String, params: Map<String, Any?>) {
            // noop
        }
    }

    companion object EventTrackerHolder : EventTracker {
        var category: String = "llspay_payment_sdk"
            private set
        /**
         * This can be replaced at any time; calls made afterwards go to the new tracker.
         */
        var delegate: EventTracker = NoopEventTracker

        override fun action(category: String, eventDefId: String, params: Map<String, Any?>) {
            delegate.action(category, eventDefId, params)
        }

        override fun page(category: String, eventDefId: String, params: Map<String, Any?>) {
            delegate.page(category, eventDefId, params)
        }
    }
}
