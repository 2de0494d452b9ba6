package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.app.Application
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.LoginLauncher
import com.liulishuo.lingodarwin.loginandregister.login.guide.portrait.GuideUserPortraitActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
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
        SavePoint2.assign(SavePoint2(app))
    }

    private fun savePoint(page: String, type: GuideType) = SavePointHelper.set(object : SavePoint {
        override fun getPageName() = page
        override fun getPayload() = GuidePayload(type)
    })

    @Test
    fun resumesTheGuideScreenOfTheSavePoint() {
        savePoint(InterestCoursesActivity::class.java.simpleName, GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED)

        val payload = LoginGuideDispatcher.loadGuidePayload(app).test().values().single()

        assertEquals(GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED, payload.type)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(InterestCoursesActivity::class.java.name, started.component!!.className)
        val sent = started.getParcelableExtra<GuidePayload>("login.guide.extra.EXTRA_GUILD_PAYLOAD")!!
        assertEquals(GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED, sent.type)
    }

    @Test
    fun afterTheOpeningTheStepOfTheTypeFollows() {
        savePoint(OldUserGuideActivity::class.java.simpleName, GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED)

        LoginGuideDispatcher.loadGuidePayload(app).test().assertComplete()

        assertEquals(GuideUserPortraitActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCompletedGuideGoesToSignInAndStaysFinished() {
        LoginGuideDispatcher.completeGuide(app)
        assertEquals(LoginLauncher.LOGIN_ACTIVITY, shadowOf(app).nextStartedActivity.component!!.className)

        val payload = LoginGuideDispatcher.loadGuidePayload(app).test().values().single()

        assertEquals(GuideType.FINISHED_GUIDE, payload.type)
        assertEquals(LoginLauncher.LOGIN_ACTIVITY, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(GuideType.FINISHED_GUIDE, SavePointHelper.current()!!.payload.type)
    }
}
