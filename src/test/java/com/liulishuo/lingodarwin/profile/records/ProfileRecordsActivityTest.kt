package com.liulishuo.lingodarwin.profile.records

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.profile.records.api.RecordsApi
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The signed-in user's records, against the stand-in server: the list shows each recorded lesson
 * and the count; a confirmed delete removes the row once the server accepts it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class ProfileRecordsActivityTest {
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var data: Path
    private lateinit var server: StandInServer
    /**
     * Both base URL properties are set to the same server in setUp and both are cleared in
     * tearDown.
     */
    private val urls = listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY)

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        // Starts empty, so only the files a test serves exist and every other request goes
        // unanswered.
        data = Files.createTempDirectory("records")
        server = StandInServer(data, 0).apply { start() }
        urls.forEach { System.setProperty(it, "http://127.0.0.1:${server.port()}/") }
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // The id "u7" is the one in the served paths and in state's direct fetch.
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u7", token = "t", accessToken = "a", login = 7L), false)
    }

    @After
    fun tearDown() {
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        server.stop()
        urls.forEach { System.clearProperty(it) }
    }

    private fun serve(path: String, body: String) {
        // The path is taken relative to the data folder; parent folders are created, and an
        // existing file is overwritten.
        val file = data.resolve(path)
        Files.createDirectories(file.parent)
        Files.write(file, body.toByteArray())
    }

    /**
     * `what` is a function so that state, which makes a blocking request, runs only when the wait
     * has failed.
     */
    private fun waitFor(what: () -> String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A timeout fails the test with the message that `what` builds.
        if (!condition()) fail(what())
    }

    /** What the screen shows and what the server answers it, for a failure's message. */
    private fun state(activity: ProfileRecordsActivity, list: RecyclerView, header: () -> String?) =
        "header '${header()}', rows ${list.adapter?.itemCount}, finishing ${activity.isFinishing}, answer " +
            runCatching { DWApi.getOLService(RecordsApi::class.java).fetchDialogRecords("u7", 1, 20).toBlocking().first() }
                .fold({ it.toString() }, { it.stackTraceToString().take(1500) })

    /**
     * Measuring and laying out at exactly 1080 by 4000 px makes the RecyclerView bind rows as
     * child views, which getChildAt and findViewsWithText need.
     */
    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /**
     * Only the id and the title vary; the score, time and course are the same in every record.
     */
    private fun record(id: String, title: String) =
        """{"id":"$id","score":80,"lessonTitle":"$title","updatedAt":1600000000,"course":{"id":"c1"}}"""

    @Test
    fun listsTheRecordsAndAConfirmedDeleteRemovesOne() {
        serve("GET/user_activities/dialogs/u7.json",
            """{"currentPage":1,"total":2,"dialogs":[${record("r1", "At the airport")},${record("r2", "Ordering food")}]}""")
        // Only r1 has a delete answer, so only deleting the first record can succeed.
        serve("DELETE/user_activities/dialogs/r1.json", "{}")
        val activity = Robolectric.buildActivity(ProfileRecordsActivity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvRecords).laidOut()
        val header = { activity.findViewById<TextView>(R.id.tvHeaderCount)?.text?.toString() }
        // the first answer came before the list's first frame (no header in it yet, unlike on a
        // device): a pull to refresh loads the first page again into the laid-out list
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(activity.findViewById(R.id.swipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        waitFor({ "records shown: " + state(activity, list, header) }) { header() == "2 records" }
        // Laid out again so the rows that arrived since the last pass become children.
        list.laidOut()
        // The first record sits at child 1, below the header at child 0.
        assertEquals("At the airport", list.getChildAt(1).findViewById<TextView>(R.id.tvEnTitle).text.toString())

        // The long click opens the confirm dialog, and its positive button confirms the delete of
        // r1.
        list.getChildAt(1).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After 2 − 1 the header reads "1 records", a text the test compares as shown.
        waitFor({ "record deleted: " + state(activity, list, header) }) { header() == "1 records" }
        list.laidOut()
        // After r1 is removed, the second record moves up to child 1.
        assertEquals("Ordering food", list.getChildAt(1).findViewById<TextView>(R.id.tvEnTitle).text.toString())
    }

    @Test
    fun aFailedNextPageOffersToTryAgain() {
        // the first page holds two of three records; the next page is not answered (404)
        serve("GET/user_activities/dialogs/u7@page=1.json",
            """{"currentPage":1,"total":3,"dialogs":[${record("r1", "At the airport")},${record("r2", "Ordering food")}]}""")
        val activity = Robolectric.buildActivity(ProfileRecordsActivity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvRecords).laidOut()
        val header = { activity.findViewById<TextView>(R.id.tvHeaderCount)?.text?.toString() }
        // as above, a pull to refresh loads the first page into the laid-out list
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(activity.findViewById(R.id.swipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        // The header shows the total of 3 even though only two rows are loaded.
        waitFor({ "records shown: " + state(activity, list, header) }) { header() == "3 records" }
        // the list's end then asks for the next page; its failure is offered for a retry
        waitFor({ "next page's failure shown: " + state(activity, list, header) }) {
            // The list is laid out again on every turn, so the footer row is bound as soon as it
            // appears.
            ArrayList<View>().apply { list.laidOut().findViewsWithText(this, "Load failed, tap to retry", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
        }
    }
}
