/*
 * Drives InquireActivity under Robolectric against a StandInServer whose answers are JSON files
 * written into a fresh temp folder for each test. setUp starts the server and points DWApi's base
 * URL property at it, and tearDown stops it and clears the property. Each test first writes the
 * answers it needs with serve, then launches the screen with a deep link. It then polls with
 * waitFor, which drains the main looper while background requests finish. Checks read the fragment
 * in the container, its text views, the intents the screen starts, and, through get, what the
 * server holds afterwards.
 */
package com.liulishuo.lingodarwin.profile.inquire

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.activity.ImageGalleryActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.lingodarwin.profile.inquire.fragment.AnsweringFragment
import com.liulishuo.lingodarwin.profile.inquire.fragment.AskingFragment
import com.liulishuo.standin.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The inquire screen as the app's deep links open it (NavigationHelper hands it the link), against
 * the stand-in server: the answer link shows the asking view, the question link the answering one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InquireActivityTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer

    /**
     * A getter rather than a stored val, because it embeds server.port(); evaluated at
     * construction it would read the lateinit server before setUp assigns it and throw.
     */
    private val question get() = """{"id": 12, "activityID": "a1", "courseType": 0, "userID": 3, "avatar": null,
        "nickName": "Lin", "content": "Why 'has been'?", "image": "http://127.0.0.1:${server.port()}/q.png", "createdAt": "2026-12-01"}"""
    /**
     * Its id 40 matches the answerID in the links and the served answer path, and the reply test
     * serves this same JSON as the POST result.
     */
    private val answer = """{"id": 40, "userID": 9, "avatar": "", "nickName": "Teacher Wu",
        "content": "Because it still goes on.", "useful": 0, "createdAt": "2026-12-02"}"""

    @Before
    fun setUp() {
        quietLogs()
        data = Files.createTempDirectory("inquire")
        server = StandInServer(data, 0).apply { start() }
        // Set before any launch, so that requests made during onCreate already go to this server;
        // the trailing slash lets relative paths such as ncc/inquire/answer/40 append directly.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /**
     * Lays out data/<path>.json, where path starts with the HTTP method; for example
     * GET/ncc/inquire/answer/40 becomes data/GET/ncc/inquire/answer/40.json. createDirectories is
     * needed because the nested folders don't exist in the new temp folder.
     */
    private fun serve(path: String, json: String) {
        val file = data.resolve("$path.json")
        Files.createDirectories(file.parent)
        Files.write(file, json.toByteArray())
    }

    /**
     * The theme is set on the instance before setup(), because setup() runs onCreate and inflates
     * the layout, which needs the app theme's attributes.
     */
    private fun launch(link: String): ActivityController<InquireActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), InquireActivity::class.java)
                .setData(Uri.parse(link))
        return Robolectric.buildActivity(InquireActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }
    }

    /**
     * Polls for up to 5 seconds. Each round idles the main looper, so that results posted back to
     * it run, then sleeps 20 ms to give background threads time. The condition is checked once
     * more after the loop, so a success that arrives on the last round still passes, and the
     * message names what never happened.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    /**
     * Null until a fragment has been placed in the container, which lets the waits below poll it
     * safely.
     */
    private fun InquireActivity.shown() =
            supportFragmentManager.findFragmentById(ProfileResources.IdResources.container)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun answerLinkShowsTheQuestionAndItsAnswer() {
        // The answer endpoint's body wraps both the question and the answer objects.
        serve("GET/ncc/inquire/answer/40", """{"question": $question, "answer": $answer}""")
        val activity = launch("darwin://inquire_new_answer?answerID=40").get()

        // The safe cast keeps the wait polling while the container is empty or holds the other
        // fragment.
        waitFor("asking view") { (activity.shown() as? AskingFragment)?.view != null }
        val view = activity.shown()!!.requireView()
        assertEquals("Why 'has been'?", view.text(ProfileResources.IdResources.inquire_asking_content))
        assertEquals("Teacher Wu", view.text(ProfileResources.IdResources.inquire_answering_usr_name))
        assertEquals("Because it still goes on.", view.text(ProfileResources.IdResources.inquire_answering_content))
        assertEquals(View.GONE, activity.findViewById<View>(ProfileResources.IdResources.loading_view).visibility)

        // The question's picture opens the gallery on it, and the gallery pages over it.
        view.findViewById<View>(ProfileResources.IdResources.inquire_asking_image).performClick()
        // nextStartedActivity takes the latest recorded intent off the activity's list, so it is
        // read once and kept.
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals(ImageGalleryActivity::class.java.name, gallery.component!!.className)
        val images = gallery.getParcelableArrayListExtra<ImageGalleryActivity.Image>("images")!!
        assertEquals(listOf("http://127.0.0.1:${server.port()}/q.png"), images.map { it.url })
        // The gallery is built from the captured intent itself, so its one-page pager shows that
        // the extra reached it.
        val pager = Robolectric.buildActivity(ImageGalleryActivity::class.java, gallery).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get().findViewById<ViewPager>(R.id.viewPager)
        assertEquals(1, pager.adapter!!.count)
    }

    @Test
    fun aLinkWithoutItsIdClosesTheScreen() {
        // Neither link is served any file. One lacks its id parameter and the other has an unknown
        // host, and each is expected to finish the screen during setup.
        assertTrue(launch("darwin://inquire_new_answer").get().isFinishing)
        assertTrue(launch("darwin://inquire_other?answerID=40").get().isFinishing)
    }

    @Test
    fun aFailedLoadOffersRetryAndRetryLoadsAgain() {
        // Nothing is served yet, so the first load fails, the retry button appears, and no
        // fragment is added.
        val activity = launch("darwin://inquire_new_answer?answerID=40").get()
        val retry = activity.findViewById<View>(R.id.retry_btn)
        waitFor("retry offered") { retry.visibility == View.VISIBLE }
        assertEquals(null, activity.shown())

        // The file is written only after the failure, so only the request made by the retry can
        // succeed.
        serve("GET/ncc/inquire/answer/40", """{"question": $question, "answer": $answer}""")
        retry.performClick()
        waitFor("asking view after retry") { (activity.shown() as? AskingFragment)?.view != null }
    }

    @Test
    fun theLastFeedbackTapIsSentOnceWhenTheScreenCloses() {
        serve("GET/ncc/inquire/answer/40", """{"question": $question, "answer": $answer}""")
        val controller = launch("darwin://inquire_new_answer?answerID=40")
        val activity = controller.get()
        waitFor("asking view") { (activity.shown() as? AskingFragment)?.view != null }
        val view = activity.shown()!!.requireView()

        // Two taps, good then bad. The next check shows that neither tap is sent at once, and
        // after destroy the single body read back is expected to carry the later tap's value.
        view.findViewById<View>(ProfileResources.IdResources.inquire_answer_feedback_good_btn).performClick()
        view.findViewById<View>(ProfileResources.IdResources.inquire_answer_feedback_bad_btn).performClick()
        assertEquals(null, get("ncc/inquire/set_useful"))

        // Running the lifecycle through to destroy is what makes the screen send the feedback.
        controller.pause().stop().destroy()
        var sent: String? = null
        // sent is assigned inside the lambda because waitFor returns nothing; the last value read
        // is kept for the checks below.
        waitFor("feedback sent") { sent = get("ncc/inquire/set_useful"); sent != null }
        assertTrue(sent, sent!!.contains("\"answerID\":40"))
        assertTrue(sent, sent!!.contains("\"useful\":2"))
    }

    @Test
    fun questionLinkWithoutAnswerTakesAReplyAndShowsIt() {
        // A question with a null answer routes the screen to the answering fragment instead of the
        // asking one.
        serve("GET/ncc/inquire/question/12", """{"question": $question, "answer": null}""")
        // The POST's answer is served under POST/. As get's doc says, the server keeps the posted
        // body, which a GET of the same path then returns, so that read stays null until a reply
        // is actually posted.
        serve("POST/ncc/inquire/reply", answer)
        val activity = launch("darwin://inquire_new_question?questionID=12").get()
        waitFor("answering view") { (activity.shown() as? AnsweringFragment)?.view != null }
        val view = activity.shown()!!.requireView()
        val input = view.findViewById<EditText>(ProfileResources.IdResources.inquire_answering_input)
        val submit = view.findViewById<View>(ProfileResources.IdResources.inquire_answering_submit)
        assertEquals(View.VISIBLE, input.visibility)
        assertEquals(View.GONE, view.findViewById<View>(ProfileResources.IdResources.inquire_answering_content).visibility)

        // Blank text is not sent.
        input.setText("   ")
        // Submitting spaces only leaves the button enabled and posts nothing.
        submit.performClick()
        assertTrue(submit.isEnabled)
        assertEquals(null, get("ncc/inquire/reply"))

        input.setText("Because it still goes on.")
        submit.performClick()
        // The button is disabled at once, while the request is still in flight.
        assertFalse(submit.isEnabled)
        waitFor("reply shown") {
            view.findViewById<View>(ProfileResources.IdResources.inquire_answering_content).visibility == View.VISIBLE
        }
        assertEquals(View.GONE, input.visibility)
        assertEquals("Because it still goes on.", view.text(ProfileResources.IdResources.inquire_answering_content))
        val sent = get("ncc/inquire/reply")!!
        // The posted body carries the questionID taken from the link.
        assertTrue(sent, sent.contains("\"questionID\":12"))
    }

    /** What the stand-in server answers to a GET of [path] (a POST's kept body), or null on 404. */
    private fun get(path: String): String? {
        // Each call opens a new connection; reading responseCode sends the request, any status
        // other than 200 yields null, and disconnect runs even when reading throws.
        val connection = URL("http://127.0.0.1:${server.port()}/$path").openConnection() as HttpURLConnection
        return try {
            if (connection.responseCode == 200) connection.inputStream.reader().readText() else null
        } finally {
            connection.disconnect()
        }
    }
}
