/*
 * Plays core course lessons end to end under Robolectric against a local StandInServer that serves
 * the start data. setUp starts the server, points DWApi's base URL at it, registers the three
 * plugins, signs a user in, and posts lesson-1 back with its asset URLs moved to this server's
 * port. The server keeps what is posted and answers later requests for that path with it, so each
 * test posts any lesson it adds before openUnit. A test then taps a row of the unit's first list
 * and builds each following screen from the intent the previous one recorded; tearDown undoes
 * setUp and what the screens stored.
 */
package com.liulishuo.overlord.corecourse

import android.app.Application
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.liulishuo.common.isInsideWindow
import com.liulishuo.common.quietLogs
import com.liulishuo.common.touchWhereShown
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.b2blive.B2BLivePlugin
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveApi
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.center.util.PageTimer
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.overlord.corecourse.activity.LessonResultActivity
import com.liulishuo.overlord.corecourse.activity.LessonResultShareActivity
import com.liulishuo.overlord.corecourse.activity.PresentActivity
import com.liulishuo.overlord.corecourse.activity.SupportActivity
import com.liulishuo.overlord.corecourse.activity.VariationsActivity
import com.liulishuo.overlord.corecourse.api.CCCourseHost
import com.liulishuo.overlord.corecourse.mgr.LessonDownloadManager
import com.liulishuo.overlord.corecourse.migrate.CoreCourseProvider
import com.liulishuo.overlord.corecourse.model.PbLesson
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import com.makeramen.roundedimageview.RoundedImageView
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/** A lesson of the unit opens as the app opens it: its content and assets come from the stand-in server, the present lesson plays its presentation and question, and the result shows; a support lesson opens the support screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class CoreCourseLessonTest {
    /**
     * Started anew for each test; every request URL is built from port(), read after start.
     */
    private lateinit var server: StandInServer
    /**
     * Built when JUnit constructs the test instance, so before setUp registers the plugins;
     * restore() in tearDown brings the locator back to that state.
     */
    private val registrations = ServiceLocatorSnapshot()
    @Suppress("UNCHECKED_CAST")
    private val stores = ShadowMMKV::class.java.getDeclaredField("files").apply { isAccessible = true }.get(null) as Map<String, MutableMap<String, Any?>>
    /**
     * Each store's entries are copied into a new HashMap at construction, before the test writes
     * anything, and tearDown puts them back. A store first created during the test has no copy
     * here and is left empty.
     */
    private val kept = stores.mapValues { HashMap(it.value) }

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        // The tests also read start-data/GET/<path>.json directly, to edit an answer and post it
        // back.
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        // Set before the plugins are registered, so the network services the app builds afterwards
        // send their requests to this server.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        // Maps each API to its implementation; the register calls below name only the API, so they
        // come after this mapping.
        ServiceLocator.registerClasses(mapOf(
            LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            B2BLiveApi::class.java to B2BLivePlugin::class.java,
            CCCourseHost::class.java to CoreCoursePlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, B2BLiveApi::class.java)
        ServiceLocator.register(app, CCCourseHost::class.java)
        // The course tab loads for a signed-in user, so this comes before any test opens it;
        // tearDown's logout undoes it.
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t", accessToken = "a", login = 42L), false)
        // the start-data lesson names its assets on the README's default port (8080): here they point at this server's port
        val path = "cc/adaptive_lessons/lesson-1"
        // The answer's pbString field holds the lesson protobuf, encoded in Base64.
        val answer = Gson().fromJson(File("src/test/resources/start-data/GET/$path.json").readText(), JsonObject::class.java)
        val lesson = PbLesson.PBLesson.parseFrom(Base64.decode(answer["pbString"].asString, Base64.DEFAULT)).toBuilder()
        val assets = lesson.assetsBuilder
        assets.picturesBuilderList.forEach { it.url = it.url.replace(":8080/", ":${server.port()}/") }
        assets.audiosBuilderList.forEach { it.url = it.url.replace(":8080/", ":${server.port()}/") }
        // NO_WRAP keeps the re-encoded string on one line inside the JSON; DEFAULT above also
        // decodes a wrapped one.
        answer.addProperty("pbString", Base64.encodeToString(lesson.build().toByteArray(), Base64.NO_WRAP))
        // execute() is synchronous, so the edited lesson is in place before any test body runs;
        // close() frees the response, whose body is not needed.
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port()}/$path")
            .post(RequestBody.create(MediaType.parse("application/json"), answer.toString())).build()).execute().close()
    }

    @After
    fun tearDown() {
        // the app's one download manager lets go of its dialog and listener
        LessonDownloadManager.getInstance().onDestroy()
        // Undoes setUp's saveUser. It runs before restore(), while the locator still holds
        // LoginAndRegisterApi.
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        // Drops the cached course model, so the next test fetches its own from its own server.
        CoreCourseProvider.clearCcCourseModel()
        // the stores get back what they held: the tab's cache, the guides and what the lesson wrote (its position, the share page's count)
        stores.forEach { (id, values) -> values.clear(); kept[id]?.let(values::putAll) }
        registrations.restore()
        (PageTimer::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /**
     * Depth-first, parent before children: collects the texts of every shown TextView (buttons
     * included) in tree order. isShown also needs every ancestor to be visible. Checks against the
     * list match whole texts, so 'Ann' does not match 'Ann meets Tom.'.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /**
     * Each round, idleFor moves the main looper's clock 50 ms and runs what became due, and the 10
     * ms real sleep lets network threads answer. After 30 s of wall time it returns without
     * failing, so the assertion that follows reports a timeout.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    // a returning learner: the present lesson's first-time guides are done
    private val guides = listOf("play", "left", "right", "record", "original_text").map { "key.cc.has_show_present_${it}_guide" }

    /** Home's tab enters the unit, and the first card lists its lessons. */
    private fun openUnit(): Pair<VariationsActivity, RecyclerView> {
        // A bare BaseActivity, created, started and resumed by setup(), serves only to host the
        // tab.
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val tab = ServiceLocator.get(CCCourseHost::class.java).navigator
        // commitNow adds the fragment at once, so requireView() has a view on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        runUntil { "Core English" in texts(tab.requireView()) }
        tab.requireView().findViewById<View>(R.id.tv_enter_cc).performClick()
        // peek leaves the intent queued; nextStartedActivity on the next line takes it off.
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        val variations = Robolectric.buildActivity(VariationsActivity::class.java, started).setup().get()
        // The unit screen's lists are filled only after its parts have loaded, and this label
        // shows at that point.
        runUntil { "Part label: 2" in texts(variations.window.decorView) }
        // Only shown RecyclerViews that already hold children count, so hidden or still-empty
        // lists are skipped. first() takes the first in tree order and throws if there is none.
        fun lists(v: View, out: MutableList<RecyclerView> = mutableListOf()): List<RecyclerView> {
            if (v is RecyclerView && v.isShown && v.childCount > 0) out += v
            if (v is ViewGroup) (0 until v.childCount).forEach { lists(v.getChildAt(it), out) }
            return out
        }
        return variations to lists(variations.window.decorView).first()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text as a user sees it: where the options show depends on its size
    fun aLessonOfTheUnitDownloadsAndPlays() {
        // Written before the unit opens, so the lesson reads them; tearDown gives the stores back
        // their earlier entries.
        guides.forEach { KeyValueStorage.putBoolean(it, true) }
        val (variations, lessons) = openUnit()
        lessons.scrollToPosition(0) // the list may have moved on to the learner's current lesson
        // A row has a view holder only once it is laid out near the screen, so the click waits for
        // it.
        runUntil { lessons.findViewHolderForAdapterPosition(0) != null }
        lessons.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        runUntil { shadowOf(variations).peekNextStartedActivity() != null }
        val lesson = shadowOf(variations).nextStartedActivity
        assertEquals(PresentActivity::class.java.name, lesson.component!!.className)
        val present = Robolectric.buildActivity(PresentActivity::class.java, lesson).setup().get()
        // The lesson's content and first presentation come over the network before they show.
        runUntil { "Ann meets Tom." in texts(present.window.decorView) }
        // the first presentation: its text, and its picture decoded from the downloaded file
        assertTrue(texts(present.window.decorView).toString(), "Ann meets Tom." in texts(present.window.decorView))
        // A non-null drawable means the picture was fetched from the port that setUp wrote into
        // its URL.
        assertTrue(present.findViewById<RoundedImageView>(R.id.item_1).drawable != null)
        // its two audios play to their end, then the question comes; the right answer, touched where it shows once the options have come in, ends the lesson, whose events go up
        runUntil { "Who is speaking?" in texts(present.window.decorView) }
        // Returns the first shown TextView whose whole text is 'Ann', searched depth-first, or
        // null while the options are not shown.
        fun option(v: View): View? = if (v is TextView && v.text == "Ann" && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { option(g.getChildAt(it)) } }
        // Being enabled and being inside the window are checked together each round, since the
        // option can be found before either holds.
        runUntil { option(present.window.decorView)?.let { it.isEnabled && isInsideWindow(it) } == true }
        touchWhereShown(option(present.window.decorView)!!)
        runUntil { shadowOf(present).peekNextStartedActivity() != null }
        // the answer goes up with its time in microseconds, on the clock of its group's start (seconds)
        fun answer() = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port()}/cc/answerup").build()).execute()
            .use { if (it.isSuccessful) Gson().fromJson(it.body()!!.string(), JsonObject::class.java)["payload"].asJsonArray[0].asJsonObject else null }
        // Polls until the server has an answer for the path; each answer() call is a fresh request
        // and gives null on a failing response.
        runUntil { answer() != null }
        // The third argument is the allowed difference. Example: group_id 1000.0 with
        // timestamp_usec 1500000000 gives 1500.0, which is 500 s apart and inside the 3600 s
        // allowed.
        assertEquals(answer()!!["group_id"].asDouble, answer()!!["timestamp_usec"].asLong / 1e6, 3600.0)
        // a first finished lesson with stars shows the share page first; it goes on to the result
        val share = Robolectric.buildActivity(LessonResultShareActivity::class.java, shadowOf(present).nextStartedActivity).setup().get()
        // The continue click starts the result screen at once, so its intent is read without
        // waiting.
        share.findViewById<View>(R.id.cc_share_continue).performClick()
        val result = shadowOf(share).nextStartedActivity
        assertEquals(LessonResultActivity::class.java.name, result.component!!.className)
        val page = Robolectric.buildActivity(LessonResultActivity::class.java, result).setup().get()
        // 'Listening' must show as a whole text on the result page.
        assertTrue(texts(page.window.decorView).toString(), "Listening" in texts(page.window.decorView))
    }

    @Test
    fun aSupportLessonOpensTheSupportScreenAtItsQuestion() {
        // the second lesson is a support lesson (the first's content, of type SUPPORT): it has only questions
        val answer = Gson().fromJson(OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port()}/cc/adaptive_lessons/lesson-1").build())
            .execute().body()!!.string(), JsonObject::class.java)
        // Only the type and the resource id change; the content stays lesson-1's.
        val lesson = PbLesson.PBLesson.parseFrom(Base64.decode(answer["pbString"].asString, Base64.DEFAULT)).toBuilder()
            .setType(PbLesson.PBLessonType.SUPPORT).setResourceId("lesson-2")
        answer.addProperty("pbString", Base64.encodeToString(lesson.build().toByteArray(), Base64.NO_WRAP))
        // The JSON's lessonId and lessonType are kept in step with the protobuf's resource id and
        // type.
        answer.addProperty("lessonId", "lesson-2")
        answer.addProperty("lessonType", "SUPPORT")
        // Posted before openUnit, so the unit's second row finds lesson-2 on the server.
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port()}/cc/adaptive_lessons/lesson-2")
            .post(RequestBody.create(MediaType.parse("application/json"), answer.toString())).build()).execute().close()
        val (variations, lessons) = openUnit()
        lessons.scrollToPosition(1)
        runUntil { lessons.findViewHolderForAdapterPosition(1) != null }
        lessons.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        runUntil { shadowOf(variations).peekNextStartedActivity() != null }
        val started = shadowOf(variations).nextStartedActivity
        // A SUPPORT lesson is expected to open SupportActivity rather than PresentActivity.
        assertEquals(SupportActivity::class.java.name, started.component!!.className)
        val support = Robolectric.buildActivity(SupportActivity::class.java, started).setup().get()
        // no presentation first: the question shows at once
        runUntil { "Who is speaking?" in texts(support.window.decorView) }
        // The question shows, and the presentation text does not.
        assertTrue(texts(support.window.decorView).toString(), "Who is speaking?" in texts(support.window.decorView) && "Ann meets Tom." !in texts(support.window.decorView))
    }

    @Test
    fun aSpotErrorsQuestionWithFewerThanFiveErrorsShowsItsText() {
        // the second lesson is a support lesson whose one question is spot-the-errors, with three errors in its text
        val answer = Gson().fromJson(OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port()}/cc/adaptive_lessons/lesson-1").build())
            .execute().body()!!.string(), JsonObject::class.java)
        // One paragraph of eleven stems, where an empty error marks a right word. Its three errors
        // are 'meets'/'meet', 'are'/'is' and 'happy'/'happi', fewer than five.
        val paragraph = PbLesson.SpotErrors.Paragraph.newBuilder()
        listOf("Ann" to "", "meets" to "meet", "Tom" to "", "at" to "", "the" to "", "park" to "", "and" to "", "they" to "", "are" to "is", "very" to "", "happy" to "happi")
            .forEach { (text, error) -> paragraph.addStems(PbLesson.SpotErrors.Stem.newBuilder().setText(text).setError(error)) }
        val lesson = PbLesson.PBLesson.parseFrom(Base64.decode(answer["pbString"].asString, Base64.DEFAULT)).toBuilder()
            .setType(PbLesson.PBLessonType.SUPPORT).setResourceId("lesson-2")
        // Block 0's comprehension is replaced by this single SPOT_ERRORS activity 'se-1', so it is
        // the lesson's one question.
        lesson.getLessonBlocksBuilder(0).clearComprehension().addComprehension(PbLesson.PBCompActivity.newBuilder().setResourceId("se-1")
            .setType(PbLesson.PBCompActivityType.SPOT_ERRORS).setSpotErrors(PbLesson.SpotErrors.newBuilder().addParagraphs(paragraph)))
        answer.addProperty("pbString", Base64.encodeToString(lesson.build().toByteArray(), Base64.NO_WRAP))
        answer.addProperty("lessonId", "lesson-2")
        answer.addProperty("lessonType", "SUPPORT")
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port()}/cc/adaptive_lessons/lesson-2")
            .post(RequestBody.create(MediaType.parse("application/json"), answer.toString())).build()).execute().close()
        val (variations, lessons) = openUnit()
        lessons.scrollToPosition(1)
        runUntil { lessons.findViewHolderForAdapterPosition(1) != null }
        lessons.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        runUntil { shadowOf(variations).peekNextStartedActivity() != null }
        val support = Robolectric.buildActivity(SupportActivity::class.java, shadowOf(variations).nextStartedActivity).setup().get()
        // all three errors are picked: the text shows them in place of their right words
        runUntil { "happi" in texts(support.window.decorView) }
        // 'Ann' has no error, so it shows as it is; 'meet' and 'is' take the places of 'meets' and
        // 'are'.
        assertTrue(texts(support.window.decorView).toString(), texts(support.window.decorView).containsAll(listOf("Ann", "meet", "is", "happi")))
    }

    @Test
    fun aRefusedLessonShowsTheDownloadRetry() {
        // the second lesson's content is not on the server (404): the download dialog offers a retry
        val (variations, lessons) = openUnit()
        lessons.scrollToPosition(1)
        runUntil { lessons.findViewHolderForAdapterPosition(1) != null }
        lessons.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The dialog can be present before its retry layout shows, so the wait is on the layout
        // being shown.
        runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.retry_layout)?.isShown == true }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.retry_layout).isShown)
        // No lesson screen was started: the failure stays in the dialog.
        assertTrue(shadowOf(variations).peekNextStartedActivity() == null)
    }
}
