/*
 * Drives the live list screen end to end under Robolectric, with a StandInServer on a local port
 * standing in for the backend. setUp starts the server on a fresh temp directory and points
 * DWApi's base URL property at it. Each test then writes the list answer into that directory, or
 * leaves it out, before launch() opens the screen through the plugin's API and pumps the main
 * looper. Answers sit at "<method>/<path>.json" under the data directory, so the file serveList
 * writes is the body of `GET live_streamings`. tearDown stops the server and clears the property
 * so no later test sees a stale URL.
 */
package com.liulishuo.overlord.live.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.overlord.live.LivePlugin
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The overlord live list (`/live_streaming/list`, opened through the live plugin) against the stand-in server's
 * `GET live_streamings`: the streams with the live one marked, the empty list, the refused answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowARouterClassUtils::class])
class LiveStreamingListActivityTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // ARouter is set up on the Robolectric application before launch() routes through it;
        // ShadowARouterClassUtils from the config then hands back the started intent through
        // awaitStarted.
        ARouter.init(app)
        data = Files.createTempDirectory("live")
        // Port 0 is passed and the actual port is read back with port(), so the base URL below can
        // only be set after start().
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /**
     * The temp directory starts empty, so the GET directory is created first; a second call
     * overwrites the earlier answer.
     */
    private fun serveList(json: String) {
        val file = data.resolve("GET/live_streamings.json")
        Files.createDirectories(file.parent)
        Files.write(file, json.toByteArray())
    }

    /**
     * One list entry as JSON in which only id, streamingStatus and title vary; in these tests
     * status "2" is expected to show as live and "1" not.
     */
    private fun stream(id: Long, status: String, title: String) = """{"id": $id, "kind": "1", "title": "$title",
        "playUrl": "", "endAtSec": 0, "liveHost": {"id": 1, "name": "Anna", "avatar": ""}, "chatroomId": 1,
        "streamingStatus": "$status", "startAtSec": 1797200000, "qualityUrls": [], "createdAtSec": 0,
        "updatedAtSec": 0, "extra": {"msgPollIntervalSec": 5, "wsUrl": ""}, "backgroundUrl": "",
        "showCart": false, "carts": []}"""

    /** Opened the way explore opens it: openLiveStreaming of the plugin, loaded by name as PluginRegistry does. */
    private fun launch(): LiveStreamingListActivity {
        // A plain activity, set up to act as the caller that openLiveStreaming starts from.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The plugin is loaded by class name and instantiated reflectively, so it needs a public
        // no-argument constructor.
        val plugin = Class.forName("com.liulishuo.overlord.live.LivePlugin").newInstance() as LivePlugin
        plugin.createApi().openLiveStreaming(caller)
        val intent = ShadowARouterClassUtils.awaitStarted(LiveStreamingListActivity::class.java)
        // The theme is set on the activity before setup() so its views inflate with the app's
        // theme attributes.
        val activity = Robolectric.buildActivity(LiveStreamingListActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        // Gives up to about one second of real time (20 × 50 ms) for the request to finish off the
        // main thread, while each idle() runs what it posted back to the main looper.
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun listsTheStreamsWithTheLiveOneMarked() {
        serveList("""{"liveStreaming": [${stream(101, "2", "Small talk")}, ${stream(102, "1", "Ordering food")}]}""")
        val activity = launch()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Two entries in the answer should give two bound rows, and a hidden loading view shows
        // that loading has finished.
        assertEquals(2, list.childCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingView).visibility)
        val live = list.getChildAt(0)
        val pending = list.getChildAt(1)
        // Rows follow the answer's order: 101 with status "2" comes first and 102 second.
        assertEquals("Small talk", live.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(activity.getString(R.string.live_streaming_on_live), live.findViewById<TextView>(R.id.tvLabel).text.toString())
        assertEquals(View.VISIBLE, live.findViewById<View>(R.id.btnEnterOnLive).visibility)
        assertEquals(View.GONE, pending.findViewById<View>(R.id.btnEnterOnLive).visibility)
    }

    @Test
    fun anEmptyListShowsTheEmptyTextAndARefusedOneStopsTheSpinner() {
        serveList("""{"liveStreaming": []}""")
        val empty = launch()
        // With an empty list the loading view stays visible and the adapter holds nothing.
        assertEquals(View.VISIBLE, empty.findViewById<LoadingView>(R.id.loadingView).visibility)
        assertEquals(0, empty.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        // Removing the answer file leaves the server nothing for this request, so the second
        // launch sees a refused load.
        Files.delete(data.resolve("GET/live_streamings.json"))
        val refused = launch()
        // On a refused load the pull-to-refresh spinner must still have stopped.
        assertFalse(refused.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
        assertEquals(0, refused.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun aRefusedFirstLoadShowsTheRetryThatLoadsTheList() {
        // No answer is served yet, so the first load is refused.
        val activity = launch()
        val loading = activity.findViewById<LoadingView>(R.id.loadingView)
        // The retry text is the loading view's second child.
        val retry = loading.getChildAt(1) as TextView
        assertEquals(View.VISIBLE, retry.visibility)

        // The answer is written before the click, so the retry's request succeeds.
        serveList("""{"liveStreaming": [${stream(101, "2", "Small talk")}]}""")
        retry.performClick()
        // The same pumping as in launch(), because the retry starts a new request.
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(View.GONE, loading.visibility)
    }
}
