/*
 * Opens LiveActivity the way a list card does, through its route, against a local server that
 * answers from files in a temporary directory. It checks which page the room shows for each stream
 * status and that the chat shows both incoming messages and the user's own. serveRoom writes or
 * removes the room's answer before each open. open waits for the routed intent, builds the
 * activity and gives background work about a second to arrive. setUp restarts ARouter on the
 * test's application, and tearDown clears the token and turns ARouter's debug flag off, so neither
 * carries into later tests.
 */
package com.liulishuo.overlord.live.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.live.ui.fragment.LiveFinishedFragment
import com.liulishuo.overlord.live.ui.fragment.LivePreviewFragment
import com.liulishuo.overlord.live.ui.fragment.LiveStreamingFragment
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Paths

/**
 * The overlord live room (`/ol/live_streaming?streamingId=`), opened as the list's cards open it, against the
 * stand-in server's `GET live_streamings/<id>`: the stream's status picks the page; a refused or unknown one
 * shows the room's retry text; the room's chat, with the stand-in chat server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowARouterClassUtils::class, ShadowMMKV::class],
    instrumentedPackages = ["com.tencent.mmkv"])
class LiveActivityTest {
    /**
     * A new temporary directory per test; files written under it, laid out by method and path, are
     * what the server answers with.
     */
    private lateinit var data: Path
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // ARouter keeps the context of its first start (an earlier test's application), which openRoom starts
        // the room from: started anew on this test's application.
        ARouter.openDebug()
        // Any failure from destroy is ignored, so init runs whether or not ARouter was started
        // before.
        runCatching { ARouter.getInstance().destroy() }
        ARouter.init(app)
        data = Files.createTempDirectory("live")
        server = StandInServer(data, 0).apply { start() }
        // Only the main base URL is pointed at the server; the room's play and chat URLs come from
        // the served answer.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        // Clears the token the chat test sets, so later tests start without it.
        DWApi.setToken(null)
        // ARouter has no closeDebug: its debug flag goes back off, as the test classes after this one start it.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    private fun serveRoom(status: String?) {
        // Room 101's answer. With a null status the file is deleted and the request gets no
        // answer; otherwise it is rewritten with the given streaming status.
        val file = data.resolve("GET/live_streamings/101.json")
        Files.createDirectories(file.parent)
        // The play URL and the chat socket URL use the same local server's HTTP and socket ports.
        if (status == null) Files.deleteIfExists(file) else Files.write(file, """{"id": 101, "kind": "1",
            "title": "Small talk", "playUrl": "http://127.0.0.1:${server.port()}/live/101.m3u8", "endAtSec": 0,
            "liveHost": {"id": 1, "name": "Anna", "avatar": ""}, "chatroomId": 1, "streamingStatus": "$status",
            "startAtSec": 1797200000, "qualityUrls": [], "createdAtSec": 0, "updatedAtSec": 0,
            "extra": {"msgPollIntervalSec": 5, "wsUrl": "ws://127.0.0.1:${server.socketPort()}/live/101/chat"},
            "backgroundUrl": "", "showCart": false, "carts": []}""".toByteArray())
    }

    /** The room as a card of the list opens it: LiveActivity.openRoom through the route. */
    private fun open(): LiveActivity {
        // Navigation runs through ARouter; idling lets it happen, and the shadow then hands back
        // the intent it started.
        LiveActivity.openRoom("101")
        shadowOf(Looper.getMainLooper()).idle()
        val intent = ShadowARouterClassUtils.awaitStarted(LiveActivity::class.java)
        // The theme is set before setup, so onCreate inflates its layout with the app's theme.
        val activity = Robolectric.buildActivity(LiveActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        // A fixed wait of 20 rounds, each a 50 ms sleep and a looper idle, about a second in all,
        // for the room request to answer and pick a page.
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    /**
     * The fragment in the container is the room's page; it is null when no page was chosen.
     */
    private fun LiveActivity.page() = supportFragmentManager.findFragmentById(R.id.flContainer)

    @Test
    fun aLiveStreamOpensTheStreamingPage() {
        serveRoom("2")
        val room = open()
        assertEquals("101", room.roomId)
        assertTrue(room.page() is LiveStreamingFragment)
    }

    /**
     * Joins the text of every shown TextView, each followed by a newline, so that a check can look
     * for part of one line.
     */
    private fun texts(view: View): String = if (view is TextView && view.isShown) view.text.toString() + "\n"
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).joinToString("") { texts(group.getChildAt(it)) } } ?: ""

    /**
     * Unlike the plan tests' wait, this one never asserts: after 60 seconds it just returns, and
     * the caller's assert then reports the text it saw.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theRoomsChatShowsItsMessagesAndTheUsersOwn() {
        Files.createDirectories(data.resolve("sockets"))
        // The chat server's script is copied from start-data into this test's sockets folder.
        Files.copy(Paths.get("src/test/resources/start-data/sockets/live.json"), data.resolve("sockets/live.json"))
        // Set before the room opens; tearDown clears it again.
        DWApi.setToken("t")
        serveRoom("2")
        val room = open()
        // The stream's playing is the device decoder's part: the page shown as the player shows it once it plays.
        (room.page() as LiveStreamingFragment).showPlayingState()
        runUntil { "Hello from Tom" in texts(room.window.decorView) }
        // Chat lines show as the sender's name, a colon and the text.
        assertTrue(texts(room.window.decorView), "Tom:Hello from Tom" in texts(room.window.decorView))

        room.findViewById<View>(R.id.tvSendMsg).performClick()
        // The send button opens a popup for the comment, which is the application's latest popup
        // window.
        val comment = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        comment.findViewById<EditText>(R.id.edit_text).setText("Hi everyone")
        comment.findViewById<View>(R.id.send).performClick()
        runUntil { "Hi everyone" in texts(room.window.decorView) }
        // The user's own message shows under the name Lingo learner.
        assertTrue(texts(room.window.decorView), "Lingo learner:Hi everyone" in texts(room.window.decorView))
    }

    @Test
    fun theStatusPicksThePageAndARefusedOrUnknownOneShowsTheRetry() {
        serveRoom("1")
        // Status 1 gives the preview page and status 3 the finished page, as status 2 gave the
        // streaming page in the first test.
        assertTrue(open().page() is LivePreviewFragment)
        serveRoom("3")
        assertTrue(open().page() is LiveFinishedFragment)
        // Both an unmapped status and a missing answer leave the container empty and show the
        // error view.
        for (status in listOf("9", null)) {
            serveRoom(status)
            val room = open()
            assertNull(room.page())
            assertEquals(View.VISIBLE, room.findViewById<View>(R.id.tvError).visibility)
        }
    }
}
