/*
 * Robolectric tests drive the reservation, history and replay screens against a local
 * StandInServer. Each test writes JSON responses with serve, opens a screen through the intent the
 * app itself starts, and lets background work land with settle. It then checks view visibility or
 * adapter data. setUp must run before any screen opens, because it points DWApi's base URL at the
 * server; tearDown stops the server and clears that URL. Times in the JSON are epoch seconds built
 * from today or the current clock.
 */
package com.liulishuo.lingodarwin.corona

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.corona.base.data.StreamingRoomState
import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.corona.reservation.ui.activity.ReservationHistoryActivity
import com.liulishuo.lingodarwin.corona.reservation.ui.activity.ReservationStreamingClassActivity
import com.liulishuo.lingodarwin.corona.reservation.ui.activity.ReservationTimeSlotActivity
import com.liulishuo.lingodarwin.corona.reservation.ui.adapter.ReservationStreamingClassAdapter
import com.liulishuo.lingodarwin.corona.reservation.ui.adapter.ReservationHistoryAdapter
import com.liulishuo.lingodarwin.corona.reservation.ui.adapter.ReservationTimeSlotAdapter
import com.liulishuo.lingodarwin.corona.reservation.ui.fragment.ReservationHistoryFragment
import com.liulishuo.lingodarwin.corona.reservation.ui.fragment.ReservationSucceedFragment
import com.liulishuo.lingodarwin.corona.schedule.data.ReplayState
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.corona.schedule.ui.CoronaScheduleActivity
import com.liulishuo.lingodarwin.corona.streaming.ui.StreamingReplayActivity
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Corona's reservation as the schedule opens it: the reserve button lists the classes
 * (`GET ncc/emi/foreign_teacher_classes`), a class opens its time slots (`GET ncc/emi/schedules`) and a slot is
 * reserved (`PUT ncc/emi/reserve_session`),
 * the history lists the user's classes (`GET ncc/classroom/live_class`) and a replay plays its session's recording
 * (`GET ncc/emi/session/{id}`), from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoronaReservationTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer
    /**
     * Local midnight in epoch seconds: the time-of-day fields are zeroed before dividing millis by
     * 1000. At 15:30 local, today is 55800 seconds before now / 1000.
     */
    private val today = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis / 1000

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        data = Files.createTempDirectory("corona")
        // The server gets port 0, and the URL below is built from server.port(), so the port in
        // use is read back after start.
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        // Clearing the property keeps later tests from reaching a server that has already stopped.
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /**
     * Writes the response body to data/<path>.json, in the directory the server was started on.
     * For example, "GET/ncc/emi/schedules" becomes data/GET/ncc/emi/schedules.json.
     */
    private fun serve(path: String, json: String) {
        val file = data.resolve("$path.json")
        // Routes are nested paths, so the parent folders have to exist before the write.
        Files.createDirectories(file.parent)
        // Files.write truncates an existing file, so serving the same path again replaces its
        // body.
        Files.write(file, json.toByteArray())
    }

    /**
     * Twenty rounds of a 50 ms sleep and a main-looper idle give about one second of real time.
     * Work on other threads can post its results, and the idle then runs them on the main thread.
     */
    private fun settle() = repeat(20) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds the activity named by the intent's component. An intent without a component fails on
     * the !! here.
     */
    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        // The theme is set before setup so the layout inflates with AppTheme; settle then lets the
        // screen's first requests complete.
        return Robolectric.buildActivity(type, intent).apply { get().setTheme(R.style.AppTheme); setup() }.get()
            .also { settle() }
    }

    /**
     * A bookable 30-minute slot with one teacher type. slot("s1", now + 3600, 2) starts an hour
     * from now, ends at now + 5400 and has 2 free places.
     */
    private fun slot(id: String, startSec: Long, free: Int) = """{"id": "$id", "reserved": false, "startTimeAtSec": $startSec,
        "canReserve": true, "endTimeAtSec": ${startSec + 1800}, "teacherStatus": [{"freeCount": $free, "teacherType": 1}]}"""

    @Test
    fun theScheduleReservesAClassInOneOfItsTimeSlots() {
        serve("GET/api/v1/ncc/emi/air_classes", """{"level": 3, "voucherAmount": 2, "inTrial": false, "airClassDaily": []}""")
        fun topic(id: String) = """{"learned": false, "canBook": true, "topic": {"id": "$id", "cnName": "Topic $id", "enName": "Topic $id",
            "cnDescription": "d", "label": "M1"}}"""
        // One page with topics t1 and t2, in that order; the adapter is expected to keep it.
        serve("GET/ncc/emi/foreign_teacher_classes", """{"totalPage": 1, "recommendClassIndex": 0,
            "foreignTeacherClasses": [${topic("t1")}, ${topic("t2")}]}""")
        // Slots are placed one and two hours after the current second so they lie ahead of the
        // clock.
        val now = System.currentTimeMillis() / 1000
        // the calendar shows a whole week: today with two slots and the six days after it
        serve("GET/ncc/emi/schedules", """{"schedules": [{"dailyTimestamp": $today, "schedules": [${slot("s1", now + 3600, 2)}, ${slot("s2", now + 7200, 1)}]},
            ${(1..6).joinToString(",") { """{"dailyTimestamp": ${today + it * 86400}, "schedules": []}""" }}]}""")

        val schedule = open<CoronaScheduleActivity>(Intent(RuntimeEnvironment.getApplication(), CoronaScheduleActivity::class.java)
            .putExtra("extra_package_expired", false))
        // The submit button starts the class list; nextStartedActivity pops the intent that click
        // started.
        schedule.findViewById<View>(R.id.submitButton).performClick()
        val classes = open<ReservationStreamingClassActivity>(shadowOf(schedule).nextStartedActivity)
        val adapter = classes.findViewById<RecyclerView>(R.id.classesView).adapter as ReservationStreamingClassAdapter
        assertEquals(listOf("t1", "t2"), adapter.data.map { (it as StreamingClass).topicId })

        // The second class, t2, is passed straight to the adapter's callback rather than through a
        // row click.
        adapter.clickCallback!!.invoke(adapter.data[1] as StreamingClass)
        val slots = open<ReservationTimeSlotActivity>(shadowOf(classes).nextStartedActivity)
        // A hidden loading layout means the schedules response was loaded.
        assertEquals(View.GONE, slots.findViewById<View>(R.id.loadingLayout).visibility)
        val list = slots.findViewById<RecyclerView>(R.id.reservationView)
        assertEquals(listOf("s1", "s2"), (list.adapter as ReservationTimeSlotAdapter).data.map { it.scheduleId })

        // a slot with one teacher type goes straight to the confirmation; confirming reserves it
        serve("PUT/ncc/emi/reserve_session", "{}")
        // Position 1 is s2, the slot with a single free place.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        // Confirming sends the PUT served above; the settle after it lets the reply arrive before
        // the fragment check.
        slots.findViewById<View>(R.id.submitButton).performClick()
        settle()
        assertTrue(slots.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ReservationSucceedFragment)
    }

    @Test
    fun theStreamingHistoryListsTheUsersSessions() {
        fun session(id: String, startSec: Long) = """{"id": "$id", "teacher": {"type": 1}, "topic": {"id": "t-$id", "cnName": "Topic $id",
            "enName": "Topic $id", "cnDescription": "d", "label": "M1"}, "startTimeAtSec": $startSec, "endTimeAtSec": ${startSec + 1800},
            "state": 3, "replayState": 1, "hasFeedback": false}"""
        // One session from yesterday and one from today, expected in the served order.
        serve("GET/ncc/emi/reserved_sessions", """{"totalPage": 1, "sessions": [${session("s1", today - 86400)}, ${session("s2", today)}]}""")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).apply { get().setTheme(R.style.AppTheme); setup() }.get()
        // commitNow attaches the fragment synchronously, so its load starts before settle runs.
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ReservationHistoryFragment.newInstance(false)).commitNow()
        settle()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("s1", "s2"), (list.adapter as ReservationHistoryAdapter).data.map { (it as StreamingClass).id })
    }

    @Test
    fun refusedTimeSlotsShowTheErrorState() {
        // The class is built directly from its constructor instead of coming from a list response.
        val streamingClass = StreamingClass("", "t1", "Topic t1", null, "M1", null, -1L, -1L, false, false,
            StreamingRoomState.UNKNOWN, TeacherType.UNKNOWN, ReplayState.NONE, false)
        // A plain host activity only starts the screen; its shadow hands back the started intent.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReservationTimeSlotActivity.start(home, streamingClass)
        val slots = open<ReservationTimeSlotActivity>(shadowOf(home).nextStartedActivity)
        // No schedules file is written in this test, and the screen is expected to keep its
        // loading layout up with the retry button shown.
        assertEquals(View.VISIBLE, slots.findViewById<View>(R.id.loadingLayout).visibility)
        assertEquals(View.VISIBLE, slots.findViewById<View>(R.id.retry_btn).visibility)
    }

    @Test
    fun theReplayPlaysTheSessionsRecording() {
        // A finished session whose replayUrl is a file URL.
        serve("GET/ncc/emi/session/s1", """{"name": "A", "startAtSec": $today, "endAtSec": ${today + 1800}, "documents": [],
            "providerType": 1, "members": [], "state": 3, "replayUrl": "file:///nonexistent/s1.mp4"}""")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        StreamingReplayActivity.start(home, "A", "s1")
        val replay = open<StreamingReplayActivity>(shadowOf(home).nextStartedActivity)
        // The loading view hides once the session response is in, and the video view must by then
        // hold a player.
        assertEquals(View.GONE, replay.findViewById<View>(R.id.loadingView).visibility)
        assertNotNull(replay.findViewById<LingoVideoView>(R.id.replayVideoView).player)
    }

    @Test
    fun theHistoryListsTheUsersClasses() {
        fun liveClass(title: String, startSec: Long) = """{"title": "$title", "startAtSec": $startSec, "endAtSec": ${startSec + 1800},
            "description": "d", "classroomUrl": "https://room/$title", "status": 3}"""
        // Two live classes, yesterday and today; the count below depends on both being listed.
        serve("GET/ncc/classroom/live_class", """{"next": 0, "liveClasses": [${liveClass("A", today - 86400)}, ${liveClass("B", today)}]}""")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The false flag is passed to start exactly as the history fragment test passes it to
        // newInstance.
        ReservationHistoryActivity.start(home, false)
        val history = open<ReservationHistoryActivity>(shadowOf(home).nextStartedActivity)
        assertEquals(View.GONE, history.findViewById<View>(R.id.loadingLayout).visibility)
        // The cast goes to the base adapter type, so only the row count is checked.
        assertEquals(2, (history.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data.size)
    }

    @Test
    fun theTimeSlotsCalendarPagesToAShortLastWeek() {
        val now = System.currentTimeMillis() / 1000
        // eight days: a full week and a last week of one day, which has a slot
        serve("GET/ncc/emi/schedules", """{"schedules": [{"dailyTimestamp": $today, "schedules": [${slot("s1", now + 3600, 2)}]},
            ${(1..7).joinToString(",") { """{"dailyTimestamp": ${today + it * 86400}, "schedules": [${if (it == 7) slot("s8", today + 7 * 86400 + 36000, 1) else ""}]}""" }}]}""")
        val streamingClass = StreamingClass("", "t1", "Topic t1", null, "M1", null, -1L, -1L, false, false,
            StreamingRoomState.UNKNOWN, TeacherType.UNKNOWN, ReplayState.NONE, false)
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReservationTimeSlotActivity.start(home, streamingClass)
        val slots = open<ReservationTimeSlotActivity>(shadowOf(home).nextStartedActivity)

        // Days 0 to 6 fill the first page; the arrow moves to the page holding only day 7.
        slots.findViewById<View>(R.id.rightArrowView).performClick()
        settle()
        val list = slots.findViewById<RecyclerView>(R.id.reservationView)
        // The first week's s1 is gone and only the eighth day's slot remains after paging.
        assertEquals(listOf("s8"), (list.adapter as ReservationTimeSlotAdapter).data.map { it.scheduleId })
    }
}
