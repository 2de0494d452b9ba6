/*
 * Opens GuideScoringDisplayActivity with a fixed ScoreReport and first checks what is shown at
 * once: the score, the remarks and the coloured sentence. It then checks that the report is kept
 * in SavePointHelper. After that it checks two asynchronous results: the upload to
 * /newbie/read_after_score, and the DMP offer from GuideReadScoringServer replacing the confirm
 * button and welcome text. The server is started with dmpOffer true before DmpClient.init.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuidePayload
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideType
import com.liulishuo.lingodarwin.loginandregister.login.guide.SavePoint2
import com.liulishuo.lingodarwin.loginandregister.login.guide.SavePointHelper
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The score screen the read-after-me guide opens with a fresh report: it shows and keeps the
 * report, sends it to the server and offers the placement test or the DMP offer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuideScoringDisplayActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: GuideReadScoringServer

    // passed (85), a good "ai" in nice, a poor "ee" in meet, meet-you linked
    private val report = ScoreReport(85f, 90f, 80f, 70f, 75f, 88f, 0, 0, 40f, 55f, 1, 1, 92f, 66f)

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(app)
        SavePoint2.assign(SavePoint2(app))
        server = GuideReadScoringServer("上班族", dmpOffer = true).apply { start() }
        DmpClient.init()
    }

    @After
    fun tearDown() = server.stop()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun showsKeepsAndUploadsTheReportThenOffersTheDmpCamp() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // This start is a plain startActivity, so the host's shadow holds the intent.
        GuideScoringDisplayActivity.start(host, GuidePayload(GuideType.NEW_USER), report)
        val intent: Intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(GuideScoringDisplayActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()

        // The float 85f must be shown without a decimal part.
        assertEquals("85", activity.findViewById<TextView>(R.id.tvOverallScore).text.toString())
        assertEquals(activity.getString(R.string.login_scoring_knowledge_nice_syllables_ai_good),
            activity.findViewById<TextView>(R.id.tvNiceSyllableRemark).text.toString())
        assertEquals(activity.getString(R.string.login_scoring_knowledge_meet_syllables_ee_poor),
            activity.findViewById<TextView>(R.id.tvMeetSyllableRemark).text.toString())
        assertEquals(activity.getString(R.string.login_scoring_knowledge_meet_you_linked_good),
            activity.findViewById<TextView>(R.id.tvLinkedRemark).text.toString())
        // "meet" (55) is drawn in the incorrect band, "to" (92) in the primary one
        val sentence = activity.findViewById<TextView>(R.id.tvScoringSentence).text as Spanned
        // Where several colour spans cover one character, the last one returned is taken.
        fun colourAt(i: Int) = sentence.getSpans(i, i + 1, ForegroundColorSpan::class.java).last().foregroundColor
        // In "Nice to meet you", index 9 falls inside "meet" and index 5 is the t of "to".
        assertEquals(ContextCompat.getColor(app, R.color.ol_ft_incorrect), colourAt(9))
        assertEquals(ContextCompat.getColor(app, R.color.ol_ft_primary), colourAt(5))
        // the report is kept for a later return to this page
        assertEquals(report, SavePointHelper.lastScoreReport())

        // The upload arrives asynchronously, so the test waits for the server to log it before
        // reading it.
        idleUntil { server.requests.any { it.startsWith("POST /newbie/read_after_score") } }
        val upload = server.requests.first { it.startsWith("POST /newbie/read_after_score") }
        // The request line is the failure message, so a mismatch prints what was sent. The word
        // scores go out as 88, 92, 55 and 66, which are the 6th, 13th, 10th and 14th constructor
        // values.
        assertTrue(upload, upload.contains("\"overall\":85.0") && upload.contains("\"scoreForE\":40.0")
            && upload.contains("\"scoreForWords\":[88.0,92.0,55.0,66.0]"))

        // The offer's btnTitle only arrives after the remote resource request, so the wait ends
        // once the confirm button shows it.
        idleUntil { activity.findViewById<Button>(R.id.btnConfirm).text.toString() == "Join the camp" }
        assertEquals("Join the camp", activity.findViewById<Button>(R.id.btnConfirm).text.toString())
        // The welcome text must be login_score_display_question_clip formatted with the offer's
        // title.
        assertEquals(activity.getString(R.string.login_score_display_question_clip, "Speaking camp"),
            activity.findViewById<TextView>(R.id.tvPtWelcome).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutCorrectContainer).visibility)
    }
}
