/*
 * Checks that RussellTracker's trackAction and trackPage pass category, name and params unchanged
 * to the tracker installed last; restore reinstalls LogTracker because installing is global.
 */
package com.liulishuo.russell.ui

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class RussellTrackerTest {
    @After
    fun restore() = RussellTracker.install(RussellTracker.LogTracker)

    @Test
    fun eventsGoToTheInstalledTracker() {
        val seen = mutableListOf<String>()
        RussellTracker.install(object : RussellTracker {
            override fun trackAction(category: String, name: String, params: Map<String, Any>) {
                seen += "action $category $name $params"
            }

            override fun trackPage(category: String, name: String, params: Map<String, Any>) {
                seen += "page $category $name $params"
            }
        })
        RussellTracker.trackAction("russell_sdk", "click_skip", mapOf("n" to 1))
        RussellTracker.trackPage("russell_sdk", "login", emptyMap())
        // The order in seen shows each call is forwarded at once, in the order made.
        assertEquals(listOf("action russell_sdk click_skip {n=1}", "page russell_sdk login {}"), seen)
    }
}
