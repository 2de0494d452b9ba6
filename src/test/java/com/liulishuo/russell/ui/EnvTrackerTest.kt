/*
 * Checks that a screen's tracker from RussellTrackable.createImpl takes the parent
 * EnvTrackerImpl's category and sends page and action events to the tracker installed on
 * RussellTracker. Installing is global, so restore puts LogTracker back after each test.
 */
package com.liulishuo.russell.ui

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class EnvTrackerTest {
    @After
    fun restore() = RussellTracker.install(RussellTracker.LogTracker)

    @Test
    fun screenEventsReachTheInstalledTrackerWithTheInheritedEnvironment() {
        val seen = mutableListOf<String>()
        RussellTracker.install(object : RussellTracker {
            override fun trackAction(category: String, name: String, params: Map<String, Any>) {
                // Sorting the params makes the expected strings independent of map order.
                seen += "action [$category] $name ${params.toSortedMap()}"
            }

            override fun trackPage(category: String, name: String, params: Map<String, Any>) {
                seen += "page [$category] $name ${params.toSortedMap()}"
            }
        })
        val sdk = EnvTrackerImpl().apply { category = "russell_sdk" }
        // A screen inherits the sdk's tracker; what it sets lands in its own environment.
        val screen = RussellTrackable.createImpl(sdk).getTracker()
        screen.source = "5"
        screen.page("bind_mobile")
        // After page, actions use the page name as their category and add it as pageName; the page
        // event itself went out with an empty category.
        screen.action("click_next", mapOf("n" to 1))

        assertEquals(
            listOf(
                "page [] bind_mobile {category=russell_sdk, source=5}",
                "action [bind_mobile] click_next {category=russell_sdk, n=1, pageName=bind_mobile, source=5}"
            ),
            seen
        )
        // The source set on the screen's tracker is not written back to the parent.
        assertEquals(null, sdk.source)
    }
}
