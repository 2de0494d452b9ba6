/*
 * Exercises PracticeMistakeResultPresenter with a fake view against a StandInServer that serves a
 * TemporaryFolder, into which each test copies only the POST answers it needs. signedIn sets up
 * the app, the server, the base-URL property and a signed-in user. waitFor spins the main looper
 * until the fake view records an outcome, and kept() reads the device's record store off the main
 * thread. The first test saves a practice, then uploads another and expects both the server's
 * counts and the saved one's removal. The second copies only the performance answer and expects
 * the error naming the performance upload.
 */
package com.liulishuo.overlord.corecourse

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.overlord.corecourse.api.MistakeCollectionPerformanceResponds
import com.liulishuo.overlord.corecourse.contract.PracticeMistakeResultContract
import com.liulishuo.overlord.corecourse.eventcache.CCRecordStore
import com.liulishuo.overlord.corecourse.migrate.UserProfile2
import com.liulishuo.overlord.corecourse.model.CCEvents
import com.liulishuo.overlord.corecourse.presenter.PracticeMistakeResultPresenter
import com.liulishuo.overlord.corecourse.vpmodel.PracticeMistakeResultActivityModel
import com.liulishuo.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * The mistake practice result: the practice's events are kept on the device (the course database),
 * then the upload sends them with any kept earlier (which leave the device once sent) and shows the
 * server's mistake performance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class PracticeMistakeResultTest {

    /**
     * JUnit deletes this folder after each test, so copied data never carries into the next.
     */
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Nullable because only signedIn starts a server; stop() therefore calls it with ?.
     */
    private var server: StandInServer? = null
    private val registrations = ServiceLocatorSnapshot()

    @After
    fun stop() {
        // the user signs out and the registrations go back: later tests find the sandbox as it was
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        server?.stop()
        System.clearProperty("lingodarwin.api.baseUrl")
    }

    /**
     * Records just the three outcomes the tests wait on; the component is null and progress is
     * ignored. showUploadFailedView setting keptShown is the signal that saveCCEvents has
     * finished.
     */
    private class View : PracticeMistakeResultContract.PracticeMistakeResultView {
        var keptShown = false
        var error: Int? = null
        var result: MistakeCollectionPerformanceResponds? = null
        override fun getComponent(): UmsActionHost? = null
        override fun showUploadProgress() {}
        override fun showUploadError(stringRes: Int) { error = stringRes }
        override fun onUploadCCEventsSuccess(respond: MistakeCollectionPerformanceResponds) { result = respond }
        override fun showUploadFailedView() { keptShown = true }
    }

    /**
     * Polls for up to 30 000 ms, idling the main looper so presenter results posted there reach
     * the fake view; on timeout it returns quietly and the assertion after it fails.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The lessons kept on the device for this user (Room refuses the main thread). */
    private fun kept(): List<String> = Executors.newSingleThreadExecutor().let { ex ->
        try {
            // Queries by the signed-in user's id and keeps only the lesson ids; get() blocks until
            // the query ends and rethrows its failure wrapped in ExecutionException.
            ex.submit(Callable { CCRecordStore.queryByUserKey(UserProfile2.getUserId()).map { it.lessonId } }).get()
        } finally {
            // Shut down in finally so each call's thread ends even when the query throws.
            ex.shutdown()
        }
    }

    /** The server answers from data; a signed-in user on a plain activity. */
    private fun signedIn(data: File): FragmentActivity {
        server = StandInServer(data.toPath(), 0).apply { start() }
        // Set before the activity is built, so requests made during the test go to this server.
        System.setProperty("lingodarwin.api.baseUrl", "http://127.0.0.1:${server!!.port()}/")
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        quietLogs()
        // Only the login plugin is registered; it supplies the signed-in user whose id kept()
        // queries by.
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t", accessToken = "a", login = 42L), false)
        return Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @Test
    fun `kept events go up with the practice and the mistake performance shows`() {
        val data = temp.newFolder("data")
        // The whole POST/cc folder of the start data is copied, so every cc POST the upload makes
        // has an answer.
        File("src/test/resources/start-data/POST/cc").copyRecursively(File(data, "POST/cc"))
        val activity = signedIn(data)
        val view = View()
        val presenter = PracticeMistakeResultPresenter(view, PracticeMistakeResultActivityModel())

        // The activity is passed because saving uses it; the fake view's keptShown marks the end.
        presenter.saveCCEvents(activity, CCEvents().apply { lessonId = "kept-lesson" })
        waitFor { view.keptShown }
        assertTrue("kept-lesson" in kept())

        presenter.uploadCCEvents(CCEvents().apply { lessonId = "practice-lesson" })
        // Waits for either outcome, so a failed upload ends the wait at once instead of after 30
        // s.
        waitFor { view.result != null || view.error != null }

        assertEquals(null, view.error)
        // 4 passed and 2 remaining are the copied server answer's numbers.
        assertEquals(4, view.result!!.passedEvents)
        assertEquals(2, view.result!!.remainEvents)
        // the kept practice goes up beside the others and may end after the result shows
        waitFor { "kept-lesson" !in kept() }
        assertTrue("kept-lesson" !in kept())
    }

    @Test
    fun `events that went up before the mistake performance failed name the performance upload`() {
        val data = temp.newFolder("data")
        // Only performance.json is copied; Kotlin's copyTo creates the missing POST/cc folders for
        // the target.
        File("src/test/resources/start-data/POST/cc/performance.json").copyTo(File(data, "POST/cc/performance.json"))
        signedIn(data)
        val view = View()

        PracticeMistakeResultPresenter(view, PracticeMistakeResultActivityModel())
            .uploadCCEvents(CCEvents().apply { lessonId = "practice-lesson" })
        waitFor { view.result != null || view.error != null }

        // The view receives the string resource id, which is compared directly.
        assertEquals(CourseResources.StringRes2.cc_upload_performance_data_failed, view.error)
    }
}
