/*
 * Runs the share flows of SharePlugin under Robolectric. setUp starts a StandInServer on
 * start-data, points both DWApi base URL properties at it, snapshots the service locator and
 * registers SharePlugin as ShareApi, and tearDown undoes all three. Each test opens a Host
 * activity, calls one ShareApi method, and uses waitFor to wait for a started card, a toast or a
 * finished card, failing with a named reason on timeout. Cards are built from the intent the host
 * recorded, made visible, and idled once so that their posted work runs before their texts are
 * read.
 */
package com.liulishuo.lingodarwin.share

import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.model.share.ShareActionContent
import com.liulishuo.lingodarwin.center.model.share.ShareActionModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.share.activity.ShareCardActivity
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.template.MilestoneReportTemplate
import com.liulishuo.lingodarwin.share.template.WeeklyReportTemplate
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import com.google.gson.Gson
import java.nio.file.Paths
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The report shares as the web pages start them through ShareApi (SharePlugin): the weekly report
 * is prepared (its QR code refused by the start data: the placeholder stands in) and opens the
 * share card; QQ answers that it is not there, so the card says the share failed and closes. The
 * milestone report's card (its banner unreachable: the default stands in) counts a part minute. A
 * refused check-in card shows the app's "could not be prepared" message and opens nothing. An answer shared with no
 * link coming back says the share failed; its post names the user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareCardTest {
    /**
     * A concrete BaseActivity that the shares start from; it adds nothing of its own.
     */
    class Host : BaseActivity()

    /**
     * Built in setUp before SharePlugin is registered, so restore also removes this test's
     * registrations.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var server: StandInServer
    /**
     * Both base URL properties get the same address, so requests through either API reach the one
     * server.
     */
    private val urls = listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY)

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        urls.forEach { System.setProperty(it, "http://127.0.0.1:${server.port()}/") }
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(ShareApi::class.java to SharePlugin::class.java))
        ServiceLocator.register(app, ShareApi::class.java)
    }

    @After
    fun tearDown() {
        registrations.restore()
        server.stop()
        urls.forEach { System.clearProperty(it) }
    }

    /**
     * Checks the condition once more after the 30 s and fails with what, so a timeout names the
     * step that never happened.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        if (!condition()) fail(what)
    }

    /**
     * The theme is set on the activity before setup creates it, so its layouts inflate with
     * AppTheme.
     */
    private fun host() = Robolectric.buildActivity(Host::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun theWeeklyReportOpensTheCardAndAMissingQqSaysTheShareFailed() {
        val host = host()
        // Only vocabularyCount and accuracy are checked below; the other fields complete the model
        // that is turned into JSON.
        val report = WeeklyReportTemplate.ShareModel(accuracy = 0.873f, knowledgePointCount = 12, practiceActivities = 30,
            vocabularyCount = 45, startAtSec = 1_700_000_000, endAtSec = 1_700_518_400, weeklyStudyTime = 95)
        // The report reaches showWeeklyReport as a Gson JSON string.
        ServiceLocator.get(ShareApi::class.java).showWeeklyReport(host, Gson().toJson(report))
        waitFor("the card started") { shadowOf(host).peekNextStartedActivity() != null }
        val card = Robolectric.buildActivity(ShareCardActivity::class.java, shadowOf(host).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme) }.setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun text(id: Int) = card.findViewById<TextView>(id).text.toString()
        assertTrue(text(R.id.vocabulary), text(R.id.vocabulary).contains("45"))
        // 0.873 rounds up to 88 percent
        assertTrue(text(R.id.accuracy), text(R.id.accuracy).contains("88%"))

        // The outcome comes asynchronously, so the toast is read only after waitFor sees the card
        // finishing.
        card.findViewById<android.view.View>(R.id.option_qq).performClick()
        waitFor("the card closed") { card.isFinishing }
        assertEquals(card.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theMilestoneReportOpensItsCard() {
        val host = host()
        val report = MilestoneReportTemplate.ShareModel(title = "A2", startAtSec = 1_700_000_000, endAtSec = 1_700_518_400,
            image = "http://127.0.0.1:${server.port()}/none.png", listeningTimeInSec = 61, speakingSentencesNum = 23, vocabularyCount = 7)
        ServiceLocator.get(ShareApi::class.java).showMilestoneReport(host, Gson().toJson(report))
        waitFor("the card started") { shadowOf(host).peekNextStartedActivity() != null }
        val card = Robolectric.buildActivity(ShareCardActivity::class.java, shadowOf(host).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme) }.setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun text(id: Int) = card.findViewById<TextView>(id).text.toString()
        // The expected title is share_milestone_title formatted with the model's title.
        assertEquals(card.getString(R.string.share_milestone_title, "A2"), text(R.id.title_text))
        assertEquals("23", text(R.id.speaking_count))
        // 61 s is two minutes begun
        assertEquals("2", text(R.id.immerse_time))
    }

    @Test
    fun anAnswerSharedWithoutALinkBackSaysTheShareFailed() {
        val app = RuntimeEnvironment.getApplication()
        // The share reads the logged-in user, so LoginAndRegisterApi is registered and a user is
        // saved first; the finally block logs out so that this user does not reach later tests.
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u9", token = "t", accessToken = "a", login = 42L), false)
        try {
            val host = host()
            // activityId and an empty JSON array for scoreDetail are the only fields set on the
            // answer.
            val answer = ShareActionModel().apply { activityId = "a1"; scoreDetail = "[]" }
            // The start data's share server answers the post with no body, so no link comes back.
            ServiceLocator.get(ShareApi::class.java)
                .shareAction("k1", answer, ShareActionContent(), ShareApi.ShareChannel.WECHAT_FRIEND, host, null)
            // The wait matches the exact share_failed text, not just any toast.
            waitFor("the message shown") { ShadowToast.getTextOfLatestToast() == host.getString(R.string.share_failed) }
            // The stand-in keeps the post it was sent: it named its user.
            val sent = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://127.0.0.1:${server.port()}/share")
                .build()).execute().body()!!.string()
            // The kept body doubles as the failure message, so a mismatch prints what the server
            // received.
            assertEquals(sent, "u9", org.json.JSONObject(sent).optString("userId"))
        } finally {
            ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        }
    }

    @Test
    fun aRefusedCheckInCardOpensNothing() {
        // Stopping the server first makes every request made for the check-in card fail.
        server.stop()
        val host = host()
        ServiceLocator.get(ShareApi::class.java).shareCheckin(host, null)
        // Any toast ends the wait; the next line checks which message it was.
        waitFor("the message shown") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(host.getString(R.string.share_preload_failed), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(host).peekNextStartedActivity())
        // takeCachedTemplate returns null, so the failed preparation cached no template.
        assertTrue(ShareTemplates.takeCachedTemplate() == null)
    }
}
