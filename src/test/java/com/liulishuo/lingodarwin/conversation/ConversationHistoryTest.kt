package com.liulishuo.lingodarwin.conversation

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.conversation.activity.ConversationHistoryActivity
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.standin.StandInServer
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
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * The conversation history: the partners of the last conversations with their follow state from
 * their profiles, and following one of them from a row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class ConversationHistoryTest {
    private lateinit var registrations: ServiceLocatorSnapshot
    private var server: StandInServer? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        registrations = ServiceLocatorSnapshot()
    }

    @After
    fun tearDown() {
        registrations.restore()
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun openHistory(data: Path, shows: String): ConversationHistoryActivity {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        ConversationHistoryActivity.launch(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ConversationHistoryActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(ConversationHistoryActivity::class.java, intent).setup().get()
        runUntil { shows in texts(screen.window.decorView) }
        return screen
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun followTexts(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_follow).text.toString()
    }

    @Test
    fun historyShowsThePartnersAndFollowingOneMarksEachOfItsRows() {
        val history = openHistory(Paths.get("src/test/resources/start-data"), "Ben")
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        val shown = texts(list)
        assertTrue(shown.toString(), listOf("Amy", "Ben", "Music", "Travel", "Football").all { it in shown })
        // Ben's follow state comes from his profile, merged by position.
        assertEquals(listOf("Follow", "Following", "Follow"), followTexts(list))

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_follow).performClick()
        runUntil { followTexts(list)[2] == "Following" }

        // Amy stands in two rows: both follow her now.
        assertEquals(listOf("Following", "Following", "Following"), followTexts(list))
    }

    @Test
    fun refusedHistoryShowsTheErrorToRetry() {
        val error = app.getString(R.string.ui_loading_error_retry)

        val history = openHistory(Files.createTempDirectory("convr"), error)

        assertTrue(texts(history.window.decorView).toString(), error in texts(history.window.decorView))
    }
}
