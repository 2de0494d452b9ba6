/*
 * Launches FeedbackPopActivity from a plain host activity the way launch() does, then steps
 * through it on Robolectric's paused main looper, using idle() to let the pop-up's delayed steps
 * run. The first test answers both questions in whichever order the pop-up picked, and expects it
 * to finish and to count as shown. The second test recreates the pop-up and expects the first step
 * again. setUp clears the shown timestamp and registers the login plugin that the per-user
 * settings rely on, and tearDown restores the service locator.
 */
package com.liulishuo.engzo.bell.business.userFeedback

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.FeedbackPopActivity
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The study feedback pop-up: two questions (how the study felt, a 1-10 score) in either order,
 * then thanks; it closes itself and is remembered as shown for a day.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowMMKV::class],
    instrumentedPackages = ["com.tencent.mmkv"]
)
/**
 * ShadowMMKV only applies to classes that Robolectric instruments, which is why the MMKV package
 * is listed in instrumentedPackages above.
 */
class FeedbackPopActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Created when JUnit builds the test instance, which happens before setUp, so it captures the
     * locator before this test's registrations.
     */
    private val registrations = ServiceLocatorSnapshot()

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(app)
        // Bell's settings are kept per user: the login plugin tells who is signed in.
        val loginPlugin = Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to loginPlugin))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // Clears the stored pop-up timestamp so wasPoppedRecently() starts out false.
        BellPreferences.remove("bell_user_feedback_pop_timestamp")
    }

    @After
    fun tearDown() = registrations.restore()

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due by
     * then.
     */
    private fun idle(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun `both answers lead to thanks, then the pop-up closes and counts as shown`() {
        assertFalse(FeedbackPopStore.wasPoppedRecently())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeedbackPopActivity.launch(host, FeedbackPopModel(needPopup = true, packageType = 1, popupNumber = 1))
        // launch() only starts an intent on the host; Robolectric records it, and the pop-up is
        // then built from that exact intent.
        val intent = shadowOf(host).nextStartedActivity
        val pop = Robolectric.buildActivity(FeedbackPopActivity::class.java, intent).setup().get()
        // Within 400 ms of setup, the pop-up has recorded itself as shown.
        idle(400)
        assertTrue(FeedbackPopStore.wasPoppedRecently())

        val desc = pop.findViewById<TextView>(R.id.desc)
        val step = pop.findViewById<TextView>(R.id.feedback_step)
        assertEquals("Step 1 of 2", step.text.toString())
        // The question order varies, so the first question's text decides which answer to click
        // first: happy for the feeling question, feedback_b_8 for the score question.
        val feelingFirst = desc.text.toString() == app.getString(R.string.bell_feedback_a)
        val first = if (feelingFirst) R.id.happy else R.id.feedback_b_8
        val second = if (feelingFirst) R.id.feedback_b_8 else R.id.happy
        pop.findViewById<View>(first).performClick()
        // a chosen answer can't be changed
        assertFalse(pop.findViewById<View>(first).isClickable)
        idle(800)
        // The second step's text is only checked in the feeling-first order, where the second
        // question is known to be bell_feedback_b.
        if (feelingFirst) {
            assertEquals("Step 2 of 2", step.text.toString())
            assertEquals(app.getString(R.string.bell_feedback_b), desc.text.toString())
        }
        assertFalse(pop.isFinishing)

        pop.findViewById<View>(second).performClick()
        // 3000 ms covers the thanks step, after which the pop-up finishes itself.
        idle(3000)
        assertTrue(pop.isFinishing)
    }

    @Test
    fun `the pop-up survives a rotation and asks its questions again`() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeedbackPopActivity.launch(host, FeedbackPopModel(needPopup = true, packageType = 1, popupNumber = 1))
        val pop = Robolectric.buildActivity(FeedbackPopActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        idle(400)

        // recreate() destroys this instance and builds a new one, which get() then returns.
        pop.recreate()
        idle(400)

        val again = pop.get()
        assertFalse(again.isFinishing)
        assertEquals("Step 1 of 2", again.findViewById<TextView>(R.id.feedback_step).text.toString())
        val desc = again.findViewById<TextView>(R.id.desc).text.toString()
        // Either question may come first after recreation, so both texts are accepted.
        assertTrue(desc in listOf(app.getString(R.string.bell_feedback_a), app.getString(R.string.bell_feedback_b)))
    }
}
