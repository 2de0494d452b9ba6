/*
 * Forwards the payment library's tracking events to UmsTracker and turns every parameter value
 * into a string. Action events drop the category, while page events pass it along.
 */
package com.liulishuo.lingodarwin.order

import com.liulishuo.common.UmsTracker
import com.liulishuo.llspay.EventTracker

class OrderEventReporter : EventTracker {
    override fun action(category: String, eventDefId: String, params: Map<String, Any?>) {
        UmsTracker.trackAction(eventDefId, params.mapValues {
            // For a null value, toString gives the text "null", so null params still reach the
            // tracker.
            it.value.toString()
        })
    }

    /**
     * Unlike action, page events keep the category.
     */
    override fun page(category: String, eventDefId: String, params: Map<String, Any?>) {
        UmsTracker.trackPage(
                eventDefId,
                category,
                params.mapValues {
                    it.value.toString()
                }
        )
    }
}
