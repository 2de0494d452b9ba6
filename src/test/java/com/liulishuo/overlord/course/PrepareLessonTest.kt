/*
 * Saves unit u1 to UserUnitStore, opens the prepare screen for that unit's prepare lesson and
 * checks the guide and phrases. It then taps study and checks three outcomes: the screen finishes,
 * the stored unit is marked finished, and the server returns the reported unit. Every store call
 * goes through io, a fresh single-thread executor, and @After clears the saved units. The second
 * test builds the screen with no intent at all.
 */
package com.liulishuo.overlord.course

import android.app.Application
import android.view.View
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.model.course.PhraseModel
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.CoreCourseRig
import com.liulishuo.overlord.course.activity.PrepareLessonActivity
import com.liulishuo.overlord.course.cache.UserUnitStore
import com.liulishuo.overlord.course.model.PrepareLessonModel
import com.liulishuo.overlord.course.model.UserUnitModel
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The prepare step: a lesson's prepare screen, opened as the lesson download opens it (PrepareLessonActivity.start with
 * the unit's prepare lesson), lists the guide and its phrases; its study button marks the unit's prepare lesson finished,
 * reports the unit to user_courses/prepare_units and closes. Without a lesson it shows its error view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class PrepareLessonTest : CoreCourseRig() {

    /** The stores are read off the main thread, as the app reads them. */
    private fun <T> io(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().run { submit(block).get().also { shutdown() } }

    /**
     * Clears saved units after each test, on its own thread through io like the other store calls.
     */
    @After
    fun clearUnits() = io { UserUnitStore.clear() }

    private fun phrase(text: String, translated: String) = PhraseModel().also { it.text = text; it.translatedText = translated }

    @Test
    fun phrasesThenStudy() {
        // Unit u1 of course c1 must exist before the tap; the check below reads it back with
        // findUnit and !!.
        io { UserUnitStore.save(UserUnitModel().also { it.id = "u1"; it.courseId = "c1" }) }
        // courseId c1 and unitId u1 tie the lesson to the saved unit.
        val lesson = PrepareLessonModel().apply {
            courseId = "c1"; unitId = "u1"; id = "p1"; guideTitle = "Before you start"; guideText = "Two phrases for the airport"
            phrasesTitle = "Key phrases"; phrases = listOf(phrase("Check in", "登机手续"), phrase("Boarding pass", "登机牌"))
        }
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        PrepareLessonActivity.start(host, lesson)
        val screen = next(host, PrepareLessonActivity::class.java)
        runUntil { "Boarding pass" in texts(screen) }
        val shown = texts(screen)
        assertTrue(shown.toString(), listOf("Two phrases for the airport", "Key phrases", "Check in", "Boarding pass").all { it in shown })

        // The study control is clicked only once it is shown, after the phrases have loaded.
        shown(screen.window.decorView, R.id.activity_preview_study_bg)!!.performClick()
        runUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertTrue(io { UserUnitStore.findUnit("u1")!!.prepareLessonFinished })
        // The course id c1 is the last path segment; the body is expected to be exactly
        // {"id":"u1"}, the unit id.
        val reported = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port()}/user_courses/prepare_units/c1").build()).execute()
        assertEquals("{\"id\":\"u1\"}", reported.body()!!.string())
    }

    @Test
    fun noLessonShowsError() {
        // Built without an intent, so no lesson arrives: the error view is VISIBLE and the content
        // list INVISIBLE rather than GONE.
        val screen = Robolectric.buildActivity(PrepareLessonActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.error_view).visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.activity_preview_rv_content).visibility)
    }
}
