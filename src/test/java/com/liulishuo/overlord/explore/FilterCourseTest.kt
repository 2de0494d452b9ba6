/*
 * Runs the category course list under Robolectric against a StandInServer that answers from files
 * in a temporary directory. setUp points both base URL properties at the server, restarts ARouter
 * with this application and serves the category list and the filter options. openGrammarList
 * builds the router activity with a key and a name, takes the intent it routes to through
 * ShadowARouterClassUtils.awaitStarted, builds FilterCourseActivityV2 from it and waits for an
 * expected text. Each test serves or leaves out the filtered courses file, so that file decides
 * what the list shows. tearDown restores the registrations, stops the server and clears the
 * properties.
 */
package com.liulishuo.overlord.explore

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.overlord.explore.activity.filtercourse.FilterCourseActivityV2
import com.liulishuo.overlord.explore.activity.filtercourse.FilterCourseRouterActivity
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

/**
 * The course list of a category (`/course/list`): the router screen hands the key on to the
 * category tabs (`/course/list/category`), whose page lists the category's filtered courses
 * from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h1600dp", shadows = [ShadowMMKV::class, ShadowARouterClassUtils::class],
    instrumentedPackages = ["com.tencent.mmkv"])
class FilterCourseTest {
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var data: Path
    /**
     * Port 0 is passed, and the URL is built from port() after start.
     */
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by openGrammarList; the tests read it after that call to reach the list.
     */
    private lateinit var screen: FilterCourseActivityV2

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        data = Files.createTempDirectory("filter")
        server = StandInServer(data, 0).apply { start() }
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY)
            .forEach { System.setProperty(it, "http://127.0.0.1:${server.port()}/") }
        // Taken before anything else registers, so tearDown can put the locator back as it was.
        registrations = ServiceLocatorSnapshot()
        // ARouter keeps the context of its first start (an earlier test's application): started anew.
        ARouter.openDebug()
        runCatching { ARouter.getInstance().destroy() }
        ARouter.init(app)
        // Two categories, so the screen is expected to show a Grammar tab and a Travel tab.
        serve("GET/explore/category/all.json", """{"categories":[{"name":"Grammar","category":"grammar","coverUrl":""},
            {"name":"Travel","category":"travel","coverUrl":""}]}""")
        // One difficulty option and one status option, with no sort options.
        serve("GET/explore/curriculums/filters.json", """{"difficulty":[{"key":"primary","name":"Primary","value":2}],
            "sort":[],"status":[{"key":"all","name":"All courses","value":1}]}""")
    }

    @After
    fun tearDown() {
        registrations.restore()
        server.stop()
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY).forEach { System.clearProperty(it) }
    }

    /**
     * path is the method folder followed by the request path with .json added; Files.write
     * replaces an existing file.
     */
    private fun serve(path: String, body: String) {
        val file = data.resolve(path)
        Files.createDirectories(file.parent)
        Files.write(file, body.toByteArray())
    }

    /**
     * Depth first, collecting only TextViews whose whole ancestry is visible, so hidden tabs and
     * rows add nothing.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /** Opens `/course/list?key=grammar` and the screen it routes to; the texts it shows once [expected] is among them. */
    private fun openGrammarList(expected: String): List<String> {
        // The key and name extras are what the router hands on; the looper is then run so its
        // routing call is made.
        Robolectric.buildActivity(FilterCourseRouterActivity::class.java,
            Intent().putExtra("key", "grammar").putExtra("name", "Grammar")).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // awaitStarted may return null, in which case the class name check below fails before the
        // screen is built.
        val next = ShadowARouterClassUtils.awaitStarted(FilterCourseActivityV2::class.java)
        assertEquals(FilterCourseActivityV2::class.java.name, next?.component?.className)
        screen = Robolectric.buildActivity(FilterCourseActivityV2::class.java, next).setup().get()
        // The wait ends on the expected text or after ten seconds, without failing; the texts are
        // returned either way, so the caller's assertion reports a timeout.
        val deadline = System.currentTimeMillis() + 10_000
        while (expected !in texts(screen.window.decorView) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return texts(screen.window.decorView)
    }

    @Test
    fun theCategoryRouteListsTheCategorysCoursesUnderItsTabs() {
        // Two courses of the grammar category on page 1, each with its own userStatus.
        serve("GET/explore/curriculums/filtered.json", """{"currentPage":1,"total":2,"courses":[
            {"courseId":"c11","title":"Everyday tenses","intro":"","levelOfDifficulty":2,"studyUsersCount":3,"courseType":2,"userStatus":"1"},
            {"courseId":"c12","title":"Articles made easy","intro":"","levelOfDifficulty":3,"studyUsersCount":5,"courseType":2,"userStatus":"2"}]}""")

        val shown = openGrammarList("Articles made easy")

        assertTrue(shown.toString(), listOf("Grammar", "Travel", "Everyday tenses", "Articles made easy").all { it in shown })
    }

    /** A last page that brings 81 matches shows a full chunk of 80 and then the 81st too. */
    @Test
    fun aLastPageOfMoreThanAChunkListsEveryCourse() {
        // Builds 81 course objects titled Course 1 to Course 81, all in one page with total 81.
        val courses = (1..81).joinToString(",") { """{"courseId":"c$it","title":"Course $it","intro":"","levelOfDifficulty":2,
            "studyUsersCount":3,"courseType":2,"userStatus":"1"}""" }
        serve("GET/explore/curriculums/filtered.json", """{"currentPage":1,"total":81,"courses":[$courses]}""")
        openGrammarList("Course 1")

        // Position 80 is the 81st course, past the chunk of 80; the looper is run so the row is
        // laid out before the check.
        screen.findViewById<RecyclerView>(R.id.rvCourse).scrollToPosition(80)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(screen.window.decorView).toString(), "Course 81" in texts(screen.window.decorView))
    }

    @Test
    fun aRefusedCourseRequestShowsThatNoCourseMatches() {
        // No filtered courses file is served, so that request is refused and the screen is
        // expected to show this no-course text.
        val none = app.getString(R.string.explore_filter_course_no)

        val shown = openGrammarList(none)

        assertTrue(shown.toString(), none in shown)
    }
}
