/*
 * Tests LoginGuideDispatcher with only a save point, set through SavePointHelper on a fresh
 * SavePoint2, and the TestAdminPlugin ready flag; no server is set up. loadGuidePayload emits the
 * saved payload once and starts the screen that payload leads to. completeGuide starts the login
 * activity and leaves FINISHED_GUIDE as the saved type. A registered, ready admin host makes
 * loading fail with a RuntimeException and start nothing.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.app.Activity
import android.app.Application
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.LoginLauncher
import com.liulishuo.lingodarwin.loginandregister.TestAdminPlugin
import com.liulishuo.lingodarwin.loginandregister.login.guide.portrait.GuideUserPortraitActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** After sign-in the dispatcher resumes the guide where its save point says, without the network. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginGuideDispatcherTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.setApp(app)
        // A fresh SavePoint2 for each test, so no save point carries over.
        SavePoint2.assign(SavePoint2(app))
        // the guide is on unless the admin host is ready
        TestAdminPlugin.ready = false
    }

    /**
     * Stores an anonymous save point whose page name is a screen class's simple name, the form the
     * guide screens record for themselves.
     */
    private fun savePoint(page: String, type: GuideType) = SavePointHelper.set(object : SavePoint {
        override fun getPageName() = page
        override fun getPayload() = GuidePayload(type)
    })

    @Test
    fun resumesTheGuideScreenOfTheSavePoint() {
        savePoint(InterestCoursesActivity::class.java.simpleName, GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED)

        // the screen that signed the user in dispatches
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // single() requires exactly one emitted payload.
        val payload = LoginGuideDispatcher.loadGuidePayload(host).test().values().single()

        assertEquals(GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED, payload.type)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(InterestCoursesActivity::class.java.name, started.component!!.className)
        // The payload is passed on under the same extra key the guide screens read it from.
        val sent = started.getParcelableExtra<GuidePayload>("login.guide.extra.EXTRA_GUILD_PAYLOAD")!!
        assertEquals(GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED, sent.type)
    }

    @Test
    fun afterTheOpeningTheStepOfTheTypeFollows() {
        savePoint(OldUserGuideActivity::class.java.simpleName, GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginGuideDispatcher.loadGuidePayload(host).test().assertComplete()

        // A save point on the opening screen with this type leads on to the portrait questions,
        // not back to the opening.
        assertEquals(GuideUserPortraitActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCompletedGuideGoesToSignInAndStaysFinished() {
        LoginGuideDispatcher.completeGuide(app)
        // completeGuide starts the login activity from the application context.
        assertEquals(LoginLauncher.LOGIN_ACTIVITY, shadowOf(app).nextStartedActivity.component!!.className)

        val payload = LoginGuideDispatcher.loadGuidePayload(app).test().values().single()

        assertEquals(GuideType.FINISHED_GUIDE, payload.type)
        // Loading after completion starts sign-in again rather than any guide screen.
        assertEquals(LoginLauncher.LOGIN_ACTIVITY, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(GuideType.FINISHED_GUIDE, SavePointHelper.current()!!.payload.type)
    }

    @Test
    fun aReadyAdminHostTurnsTheGuideOff() {
        // Registering makes a HostBridge findable through ServiceLocator; the flag alone has
        // nothing to answer through.
        TestAdminPlugin.register(app)
        TestAdminPlugin.ready = true
        savePoint(InterestCoursesActivity::class.java.simpleName, GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED)

        LoginGuideDispatcher.loadGuidePayload(app).test().assertError(RuntimeException::class.java)

        assertEquals(null, shadowOf(app).nextStartedActivity)
        // setUp also clears the flag before each test of this class.
        TestAdminPlugin.ready = false
    }
}
