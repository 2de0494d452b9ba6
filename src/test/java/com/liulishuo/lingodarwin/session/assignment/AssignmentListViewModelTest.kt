package com.liulishuo.lingodarwin.session.assignment

import android.app.Application
import android.os.Looper
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.lingodarwin.session.event.EventTracker
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.liulishuo.lingodarwin.session.assignment.list.AssignmentListViewModel
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The assignment list's data as its screen loads it (the view model from the part's factory, its
 * repository over the assignment API): the homework of `GET ncc/homeworks`, then the titles of
 * `GET homework_lock` as locked entries while nothing is bought, the lock lifted on a reload once
 * bought; a refused answer is the list's error state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssignmentListViewModelTest {
    private var server: StandInServer? = null

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun load(data: Path): AssignmentListViewModel {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        // Created through the factory directly, outside any ViewModelStore.
        val model = AssignmentListViewModelFactory.create(AssignmentListViewModel::class.java)
        model.loadData()
        val deadline = System.currentTimeMillis() + 10_000
        // A status of 1 counts as loading. The loop stops at any other value or after 10 s, and
        // returns the model either way.
        while (model.loadingStatusLiveData().value == 1 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return model
    }

    private fun dataWith(locked: Boolean): Path {
        val data = Files.createTempDirectory("session-assignments")
        Files.createDirectories(data.resolve("GET/ncc"))
        // Two entries, with statuses 1 and 3. The reload test rewrites the exact `"hasBought":
        // false` text written here.
        Files.write(data.resolve("GET/ncc/homeworks.json"), """{"hasBought": false, "homework": [
            {"id": 11, "title": "Greetings", "sessionID": "s-11", "sessionKey": "k-11", "status": 1, "img": "", "expiredAtSec": 1900000000, "disabled": false},
            {"id": 12, "title": "Ordering food", "sessionID": "s-12", "sessionKey": "k-12", "status": 3, "img": "", "expiredAtSec": 1900000000, "disabled": false}]}""".toByteArray())
        // Without this file the server holds no data for `GET homework_lock`.
        if (locked) {
            Files.write(data.resolve("GET/homework_lock.json"), """{"titles": ["Travel talk"]}""".toByteArray())
        }
        return data
    }

    @Test
    fun theListShowsTheHomeworkThenTheLockedTitles() {
        val model = load(dataWith(locked = true))

        assertEquals(0, model.loadingStatusLiveData().value)
        val list = model.assignmentListLiveData().value!!
        assertEquals(listOf("Greetings", "Ordering food", "Travel talk"), list.map { it.title })
        // The locked title becomes an entry with id 0, status 3 and disabled true.
        assertEquals(listOf(0, 3, true), listOf(list[2].id, list[2].status, list[2].disabled))
        assertEquals(true, model.lockLiveData().value)
    }

    @Test
    fun aReloadAfterBuyingLiftsTheLock() {
        val data = dataWith(locked = true)
        val model = load(data)
        assertEquals(true, model.lockLiveData().value)

        // bought, then back on the list: its onResume loads again
        val homeworks = data.resolve("GET/ncc/homeworks.json")
        Files.write(homeworks, String(Files.readAllBytes(homeworks)).replace("\"hasBought\": false", "\"hasBought\": true").toByteArray())
        // Same model and same server; only the file on disk has changed.
        model.loadData()
        val deadline = System.currentTimeMillis() + 10_000
        while (model.loadingStatusLiveData().value == 1 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Once bought, the locked title is no longer appended.
        assertEquals(listOf("Greetings", "Ordering food"), model.assignmentListLiveData().value!!.map { it.title })
        assertEquals(false, model.lockLiveData().value)
    }

    @Test
    fun aRefusedAnswerIsTheListsErrorState() {
        val model = load(dataWith(locked = false))

        // Status 2 with an empty list, not null, even though the homework file is there.
        assertEquals(2, model.loadingStatusLiveData().value)
        assertEquals(emptyList<Any>(), model.assignmentListLiveData().value)
    }

    @Test
    fun aFinishedExerciseReloadsOnlyTheListsStillShown() {
        // The runner is registered with EventTracker, and the event below is handed to it.
        val events = AsyncTaskRunner().also { EventTracker.register(it) }
        // No server is started in this test; the assertions read the status right after the event.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        val shown = ViewModelStore()
        val left = ViewModelStore()
        val model = ViewModelProvider(shown, AssignmentListViewModelFactory)[AssignmentListViewModel::class.java]
        val closed = ViewModelProvider(left, AssignmentListViewModelFactory)[AssignmentListViewModel::class.java]
        // Clears `closed` before the event arrives.
        left.clear()

        events.cancelTask(AssignmentEvent(AssignmentEvent.AssignmentAction.finishExercise))

        // The model still in a store is loading again, while the cleared one never got a status.
        assertEquals(1, model.loadingStatusLiveData().value)
        assertNull(closed.loadingStatusLiveData().value)
        // Clears the remaining store at the end of the test.
        shown.clear()
    }
}
