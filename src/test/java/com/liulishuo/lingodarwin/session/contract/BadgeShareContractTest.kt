/*
 * Checks that a result screen sharing one badge opens the share plugin's badge card for a result.
 * The share plugin is registered through ServiceLocator for the test, and the registrations are
 * restored afterwards from a snapshot taken when the test class was constructed. ResultScreen is a
 * minimal FragmentActivity that implements the contract's view. createShareTask is subscribed and
 * the main looper idled, then the activity started for a result is inspected for its class and
 * extras.
 */
package com.liulishuo.lingodarwin.session.contract

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.share.SharePlugin
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.api.SharingBadgeItem
import com.liulishuo.lingodarwin.share.badge.BadgeDetailActivity
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.BadgeItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A result screen's badge share: one badge earned opens the share plugin's badge card for a
 * result, under the request code the screen waits on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BadgeShareContractTest {

    /**
     * Taken at construction, before the test registers ShareApi, so restore removes that
     * registration.
     */
    private val snapshot = ServiceLocatorSnapshot()

    @After
    fun restore() = snapshot.restore()

    @Test
    fun oneBadgeOpensItsShareCard() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        ServiceLocator.registerClasses(mapOf(ShareApi::class.java to SharePlugin::class.java))
        ServiceLocator.register(app, ShareApi::class.java)
        val screen = Robolectric.buildActivity(ResultScreen::class.java).setup().get()
        val badge = BadgeItem("http://127.0.0.1/medal.png", "Starter", "rule", "desc", 0L, true, "session", "#112233")

        // The empty error handler keeps a failure out of RxJava's global handler; a failure then
        // shows only as a missing started activity.
        screen.createShareTask(listOf(badge), 7).subscribe({}, {})
        // Idling runs what the share task posted to the main thread, so the card's intent is
        // queued before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        // Reading nextStartedActivityForResult shows the card was opened with
        // startActivityForResult, not a plain start.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(BadgeDetailActivity::class.java.name, started.intent.component?.className)
        val item = started.intent.getSerializableExtra(BadgeDetailActivity.ARG_BADGE_ITEM) as SharingBadgeItem
        assertEquals("Starter", item.name)
        assertEquals(ShareApi.BadgeShareSource.RESULT, started.intent.getSerializableExtra(BadgeDetailActivity.ARG_SHARE_SOURCE))
    }

    /**
     * runWhenReady runs its block at once so the share task is never deferred; the loading and
     * error callbacks do nothing because the test checks only the started intent.
     */
    class ResultScreen : FragmentActivity(), BadgeShareContract.BadgeShareView {
        override fun runWhenReady(runnable: () -> Unit) = runnable()
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showError() {}
    }
}
