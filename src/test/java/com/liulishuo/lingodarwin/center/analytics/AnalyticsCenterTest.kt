package com.liulishuo.lingodarwin.center.analytics

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The start's switch listeners (logger, coverage) hear each foreground/background switch once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsCenterTest {
    @Test
    fun eachSwitchIsToldOnceAndTheBackgroundEndsTheSession() {
        val center = AnalyticsCenter.getInstance()
        val log = mutableListOf<String>()
        val switches = object : AnalyticsCenter.SwitchListener {
            override fun onForeground() { log.add("fg") }
            override fun onBackground() { log.add("bg") }
        }
        val session = object : AnalyticsCenter.AnalyticsListener {
            override fun onTerminate() { log.add("end") }
        }
        center.addListener(switches)
        center.addListener(session)
        try {
            center.onForeground()
            center.onForeground()
            center.onBackground()
            center.onBackground()
        } finally {
            center.removeListener(switches)
            center.removeListener(session)
        }
        assertEquals(listOf("fg", "bg", "end"), log)
    }
}
