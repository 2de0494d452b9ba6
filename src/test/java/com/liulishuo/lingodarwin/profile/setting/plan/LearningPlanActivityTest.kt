/*
 * Opens the learning plan the way the settings view model does. A SettingsViewModel hosted by an
 * uncreated SettingsActivity is given the start data's goal, and its plan click starts
 * LearningPlanActivity. That intent is then built and set up against a StandInServer. The tests
 * read the daily-time row's texts as the server's answers arrive, then check the option dialog or
 * the toast. setUp and tearDown swap in the test's application and a fresh ProfileStorage, restore
 * the previous ones, and clear SkuPackageManager's cache on both sides, so a package cached by
 * another test is not reused.
 */
package com.liulishuo.lingodarwin.profile.setting.plan

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.goal.model.MineGoalResponse
import com.liulishuo.lingodarwin.profile.setting.SettingsActivity
import com.liulishuo.lingodarwin.profile.setting.SettingsViewModel
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.profile.util.ProfileStorage
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The learning plan as the settings open it, for a user without the darwin subscription: the daily
 * time is the server's target (seconds, shown in minutes) and its options come from the server; a
 * refused options answer shows the server's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LearningPlanActivityTest {
    private var server: StandInServer? = null
    private var previousApp: Application? = null
    /**
     * Kept so tearDown can reinstall the storage that was in place before, rather than leaving
     * this test's instance as the global one.
     */
    private var previousStorage: ProfileStorage? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        previousApp = AppContext.getApp()
        AppContext.setApp(app)
        previousStorage = ProfileStorage.getInstance()
        ProfileStorage.setInstance(ProfileStorage(app))
        SkuPackageManager.clearCache()
    }

    @After
    fun tearDown() {
        SkuPackageManager.clearCache()
        ProfileStorage.setInstance(previousStorage)
        AppContext.setApp(previousApp)
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /**
     * The goal is parsed from the same JSON file the server serves for GET ncc/learning_goals/mine
     * and handed straight to configMineGoal, so onClickLearningPlan already has a goal. The host
     * is only created, and serves to capture the started intent.
     */
    private fun plan(data: Path): Activity {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        val host = Robolectric.buildActivity(SettingsActivity::class.java).get()
        val settings = SettingsViewModel(app, host, host)
        settings.configMineGoal(Gson().fromJson(
            Paths.get("src/test/resources/start-data/GET/ncc/learning_goals/mine.json").toFile().readText(),
            MineGoalResponse::class.java))
        settings.onClickLearningPlan()
        return Robolectric.buildActivity(LearningPlanActivity::class.java, shadowOf(host).nextStartedActivity).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    /**
     * Finds the row by position: the fourth child of the content view's first child. It depends on
     * the layout's order and breaks if views are added or moved before the row.
     */
    private fun dailyTime(activity: Activity): View =
        (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(3)

    /**
     * Collects the text of every TextView under the view, depth first in child order; any other
     * leaf adds nothing, so a view with no text inside gives an empty list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Idles the main looper and sleeps 20 ms per round for up to 10 seconds, then asserts the
     * condition, so a timeout fails the test.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun theDailyTimeAndItsOptionsComeFromTheServer() {
        val activity = plan(Paths.get("src/test/resources/start-data"))
        val daily = dailyTime(activity)
        // The target arrives asynchronously, so the test waits for its text instead of reading the
        // row at once.
        waitFor { "20 minutes a day" in texts(daily) }
        assertEquals(View.VISIBLE, daily.visibility)

        daily.performClick()
        // The dialog can appear after performClick returns, so the test waits until the latest
        // dialog is showing.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val options = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        // The collected texts serve as the failure message, so a failed check shows everything the
        // dialog held.
        assertTrue(options.toString(), options.containsAll(listOf("10 minutes a day", "20 minutes a day", "30 minutes a day")))
    }

    @Test
    fun aRefusedOptionsAnswerShowsTheServersMessage() {
        val data = Files.createTempDirectory("plan")
        val start = Paths.get("src/test/resources/start-data/GET")
        // Only the package and target-study-time answers are copied from the start data; the
        // options path is governed by the rules written to account.json below.
        Files.createDirectories(data.resolve("GET/users"))
        Files.copy(start.resolve("package.json"), data.resolve("GET/package.json"))
        Files.copy(start.resolve("users/target_study_time.json"), data.resolve("GET/users/target_study_time.json"))
        Files.write(data.resolve("account.json"), """{"paths": ["/users/target_study_time/option"], "fields": {"never": "sent"},
            "rejected": {"error_code": 1001, "error": "Options unavailable"}}""".toByteArray())
        // the screen asks for the options as it opens (and again on a tap while it has none)
        val daily = dailyTime(plan(data))
        waitFor { ShadowToast.getTextOfLatestToast() == "Options unavailable" }
        // The refusal does not clear the row; the server's target still shows.
        waitFor { "20 minutes a day" in texts(daily) }
    }
}
