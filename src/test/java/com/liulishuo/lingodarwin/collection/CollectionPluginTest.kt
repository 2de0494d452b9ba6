/*
 * Sets up a StandInServer on an empty temp folder and registers three plugins through
 * ServiceLocator. It then opens the collection through CollectionActivityLauncher and builds
 * CollectionActivity from the recorded intent. openCollection polls until the list has an adapter
 * or the retry shows. One test writes a collection answer into the folder before opening and
 * checks the rows, the hidden banner and the review button's launch. The other leaves the folder
 * empty and expects the retry. The SKU cache is cleared both before and after each test, so a
 * package cached by another test cannot decide the banner.
 */
package com.liulishuo.lingodarwin.collection

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.collection.navigation.CollectionActivityLauncher
import com.liulishuo.lingodarwin.collection.session.CollectionActivity
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.session.SessionPlugin
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.session.collection.CollectionExerciseActivity
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.standin.StandInServer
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

/**
 * The collection as the profile screen opens it (CollectionActivityLauncher from the plugin that
 * PluginRegistry names): the collection screen lists the collected sessions under their
 * milestones from `GET ncc/activity_collection/detail`; a refused answer shows the loading view's
 * error. The profile plugin (ProfilePlugin, as PluginRegistry registers it) shows its commercial
 * banner over the list only when the user's package is locked; with no package none shows. The
 * header's review starts the collection exercise through SessionController (SessionPlugin).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectionPluginTest {
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var data: Path
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        // A fresh, empty folder per test. A test that needs an answer writes its file here before
        // opening the screen.
        data = Files.createTempDirectory("collection")
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        // Clears any package cached by an earlier test, so the banner check depends only on this
        // test's server.
        SkuPackageManager.clearCache()
        // Taken before the three registrations, so restore removes all of them.
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(
                CollectionActivityLauncher::class.java to CollectionPlugin::class.java,
                NccNavigator::class.java to ProfilePlugin::class.java,
                SessionController::class.java to SessionPlugin::class.java))
        ServiceLocator.register(RuntimeEnvironment.getApplication(), CollectionActivityLauncher::class.java)
        ServiceLocator.register(RuntimeEnvironment.getApplication(), NccNavigator::class.java)
        ServiceLocator.register(RuntimeEnvironment.getApplication(), SessionController::class.java)
    }

    @After
    fun tearDown() {
        registrations.restore()
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        SkuPackageManager.clearCache()
    }

    private fun openCollection(): CollectionActivity {
        // A plain Activity is enough to launch from; the started intent is read from its shadow.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceLocator.get(CollectionActivityLauncher::class.java).launch(from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(CollectionActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(CollectionActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        // Polls for up to 30 s. It stops once the list has an adapter (the answer arrived) or the
        // retry button shows (it was refused). It does not assert; each test checks the outcome
        // itself.
        val until = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
            val loading = screen.findViewById<View>(R.id.loadingLayout)
            if ((list != null && list.adapter != null) || loading?.findViewById<View>(R.id.retry_btn)?.visibility == View.VISIBLE) break
            Thread.sleep(20)
        }
        return screen
    }

    /**
     * Collects every TextView's text, depth-first, through nested ViewGroups, so the test can
     * search the laid-out rows without knowing their ids.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun `the collection lists the collected sessions under their milestones`() {
        val file = data.resolve("GET/ncc/activity_collection/detail.json")
        Files.createDirectories(file.parent)
        // Two milestones: "At the airport" with two sessions and "At the hotel" with one, three
        // sessions in all.
        Files.write(file, """{"activityCount": 5, "maxActivityCount": 100, "mileStoneOfActivityCollection": [
            {"title": "At the airport", "label": "M1", "activityCount": 3, "sessionOfActivityCollection": [
              {"sessionID": "s1", "name": "Check in", "label": "1", "icon": "", "activityCount": 2, "containVoiceRecording": true},
              {"sessionID": "s2", "name": "Security", "label": "2", "icon": "", "activityCount": 1, "containVoiceRecording": false}]},
            {"title": "At the hotel", "label": "M2", "activityCount": 2, "sessionOfActivityCollection": [
              {"sessionID": "s3", "name": "Booking", "label": "1", "icon": "", "activityCount": 2, "containVoiceRecording": false}]}]}""".toByteArray())

        val screen = openCollection()

        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // header, two titles, three sessions, footer
        assertEquals(7, list.adapter!!.itemCount)
        // no package, so the profile plugin shows no banner over the list
        assertEquals(View.GONE, screen.findViewById<View>(R.id.flCommercialContainer).visibility)
        // AT_MOST 4000 gives room for all seven rows, so each is laid out and its texts can be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        val shown = texts(list)
        // The collected texts are the failure message, so a failing run shows what the list did
        // contain.
        assertTrue(shown.toString(), shown.any { it.contains("Check in") })
        assertTrue(shown.toString(), shown.any { it.contains("Booking") })
        // the header's review plays the collected activities (SessionController.launchCollectionSession)
        screen.findViewById<View>(R.id.reviewButton).performClick()
        // The review must have started CollectionExerciseActivity from this screen.
        assertEquals(CollectionExerciseActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun `a refused answer shows the loading view's error`() {
        // The folder is empty, so the collection request is refused and openCollection stops once
        // the retry shows.
        val screen = openCollection()

        val loading = screen.findViewById<LoadingLayout>(R.id.loadingLayout)
        assertEquals(View.VISIBLE, loading.findViewById<View>(R.id.retry_btn).visibility)
    }
}
