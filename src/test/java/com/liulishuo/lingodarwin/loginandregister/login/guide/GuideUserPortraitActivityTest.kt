/*
 * Runs GuideUserPortraitActivity against a StandInServer that answers from a temp dir, with
 * DWApi.BASE_URL_PROPERTY pointed at it. Each test writes GET/newbie/configurations.json before
 * the screen is built. The first checks that eleven professions are cut to nine and that the
 * screen is the save point. The second answers the questions and points the property at a dead
 * port before the birth-date post. It requires that no Rx error goes undelivered and that the flow
 * still reaches the empty interests question. Answers arrive over a real socket, so both tests
 * pump the main looper with real sleeps rather than a single idle.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.common.touchWhereShown
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.guide.portrait.GuideUserPortraitActivity
import com.liulishuo.standin.StandInServer
import io.reactivex.plugins.RxJavaPlugins
import java.time.Duration
import java.nio.file.Files
import java.nio.file.Path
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

/** The portrait questions of the guide, loaded from the newbie configuration of the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuideUserPortraitActivityTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        // A fresh SavePoint2 keeps a save point from an earlier test from being read here.
        SavePoint2.assign(SavePoint2(RuntimeEnvironment.getApplication()))
        data = Files.createTempDirectory("portrait")
        // Port 0 lets the server take any free port.
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        // Cleared here because the second test repoints it mid-run.
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /**
     * One profession entry with empty icons and a string id.
     */
    private fun profession(id: Int) =
        """{"icon_2x": "", "icon_3x": "", "id": "$id", "name": "job $id", "selectedIcon_2x": "", "selectedIcon_3x": ""}"""

    @Test
    fun professionQuestionShowsAtMostNineProfessions() {
        val file = data.resolve("GET/newbie/configurations.json")
        Files.createDirectories(file.parent)
        // Eleven professions are offered, so a cap of nine is what the count checks.
        Files.write(file, """{"interests": [], "interestsLimit": 3, "openning": "",
            "professions": [${(1..11).joinToString(",") { profession(it) }}]}""".toByteArray())
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, GuideUserPortraitActivity::class.java)
            .putExtra("login.guide.extra.EXTRA_GUILD_PAYLOAD", GuidePayload(GuideType.NEW_USER))
        val activity = Robolectric.buildActivity(GuideUserPortraitActivity::class.java, intent).apply {
            get().setTheme(com.liulishuo.lingodarwin.R.style.AppTheme)
            setup()
        }.get()
        // the screen is the guide's save point while it shows
        assertEquals("GuideUserPortraitActivity", SavePointHelper.current()!!.pageName)

        val list = activity.findViewById<RecyclerView>(R.id.rvSelectionList)
        // The answer arrives on another thread, so the main looper is idled in a loop until the
        // adapter is set or 5 s pass; the assertTrue after it reports the timeout case.
        val deadline = System.currentTimeMillis() + 5_000
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("options shown", list.adapter != null)
        // Of the eleven professions offered, nine are shown.
        assertEquals(9, list.adapter!!.itemCount)
        assertEquals("What do you do?", activity.findViewById<TextView>(R.id.tvQuestion).text.toString())
    }

    @Test
    fun aFailedBirthDatePostStillLeadsOnToTheInterests() {
        val file = data.resolve("GET/newbie/configurations.json")
        Files.createDirectories(file.parent)
        Files.write(file, """{"interests": [], "interestsLimit": 3, "openning": "",
            "professions": [{"icon_2x": "", "icon_3x": "", "id": "1", "name": "小学及学前", "selectedIcon_2x": "", "selectedIcon_3x": ""}]}""".toByteArray())
        val errors = mutableListOf<Throwable>()
        // Rx errors that no subscriber received go into this list, so the end of the test can
        // require that there were none.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            val app = RuntimeEnvironment.getApplication()
            val intent = Intent(app, GuideUserPortraitActivity::class.java)
                .putExtra("login.guide.extra.EXTRA_GUILD_PAYLOAD", GuidePayload(GuideType.NEW_USER))
            val activity = Robolectric.buildActivity(GuideUserPortraitActivity::class.java, intent).apply {
                get().setTheme(com.liulishuo.lingodarwin.R.style.AppTheme)
                setup()
            }.get()
            val list = activity.findViewById<RecyclerView>(R.id.rvSelectionList)
            // Twenty rounds of advancing the looper 200 ms and sleeping 20 ms of real time, about
            // 4 s of looper time, let both delayed UI steps and network threads progress.
            fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(20) }
            settle()

            // the child's school age, then an age bracket
            touchWhereShown(list.getChildAt(0))
            activity.findViewById<android.view.View>(R.id.btnConfirm).performClick()
            settle()
            // Six options follow the first answer; the fifth, at index 4, is picked next.
            assertEquals(6, list.adapter!!.itemCount)
            touchWhereShown(list.getChildAt(4))
            // the birth date's post finds no server
            System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
            activity.findViewById<android.view.View>(R.id.btnConfirm).performClick()
            settle()

            assertEquals(emptyList<Throwable>(), errors)
            // Zero items is the interests question, whose list in the configuration is empty, so
            // the flow went on past the failed post.
            assertEquals(0, list.adapter!!.itemCount)
        } finally {
            // Reset in finally so later tests get the default error handling back.
            RxJavaPlugins.setErrorHandler(null)
        }
    }
}
