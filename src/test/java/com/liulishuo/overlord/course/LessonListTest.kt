package com.liulishuo.overlord.course

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.touchWhereShown
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.CoreCourseRig
import com.liulishuo.overlord.course.activity.DownloadLessonActivity
import com.liulishuo.overlord.course.activity.LessonListActivity
import com.liulishuo.overlord.course.activity.PracticeActivity
import com.liulishuo.overlord.course.activity.QuizActivity
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.course.model.LessonModel
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.overlord.learning.LearningPlugin
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.nio.file.Paths

/**
 * The lesson list: the route /speaking_lesson/detail (as a deep link or the course plugin reaches it) opens the list of the course's current unit (start data: one unit, two
 * lessons, the first finished, so neither is locked); a lesson row opens the lesson download with that lesson, which fetches and unpacks
 * the lesson's package and opens the practice screen with its sentences. A refused connection shows
 * the list's error view, whose tap loads the list again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowARouterClassUtils::class, ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class LessonListTest : CoreCourseRig() {

    private fun openList(): LessonListActivity {
        val app = RuntimeEnvironment.getApplication()
        ServiceLocator.registerClasses(mapOf(CourseApi::class.java to CoursePlugin::class.java, LearningApi::class.java to LearningPlugin::class.java,
            NccNavigator::class.java to ProfilePlugin::class.java))
        ServiceLocator.register(app, CourseApi::class.java)
        ServiceLocator.register(app, LearningApi::class.java)
        ServiceLocator.register(app, NccNavigator::class.java)
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        ARouter.openDebug()
        runCatching { ARouter.getInstance().destroy() }
        ARouter.init(app)
        ARouter.getInstance().build("/speaking_lesson/detail").withString("courseId", "speaking1").withString("source", "test").navigation(host)
        return next(host, LessonListActivity::class.java)
    }

    @Test
    fun lessonListOpensLessonDownloadThenPractice() {
        // the start-data course names its packages on the README's default port (8080): here they point at this server's port
        val course = java.io.File("src/test/resources/start-data/GET/courses/speaking1.json").readText().replace(":8080/", ":${server.port()}/")
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://127.0.0.1:${server.port()}/courses/speaking1")
            .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), course)).build()).execute().close()
        val list = openList()
        runUntil { "At the gate" in texts(list) }
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("At the counter", "At the gate")))
        val rows = lists(list.window.decorView).first()
        assertEquals(null, shown(rows, R.id.lesson_lock))
        (0 until rows.childCount).map(rows::getChildAt).first { "At the counter" in texts(it) }.performClick()
        val download = next(list, DownloadLessonActivity::class.java)
        assertEquals("sl1", download.intent.extras!!.getParcelable<LessonModel>("lesson")!!.id)
        // the package downloads and unpacks; its lesson's sentences are on the practice screen
        val practice = next(download, PracticeActivity::class.java)
        runUntil { "Here is my passport." in texts(practice) }
        assertTrue(texts(practice).toString(), texts(practice).containsAll(listOf("I'd like to check in, please.", "Here is my passport.")))
        val row = lists(practice.window.decorView).first().getChildAt(0)
        assertTrue("${row.left}..${row.right}", row.left >= 0 && row.right <= practice.window.decorView.width)
        // the list's footer shows the study count and the Quiz, whose touch opens the lesson's quiz on its first question
        runUntil { shown(practice.window.decorView, R.id.tvQuiz) != null }
        assertTrue(texts(practice).toString(), (shown(practice.window.decorView, R.id.tvStudyUserCount) as android.widget.TextView).text.isNotEmpty())
        touchWhereShown(shown(practice.window.decorView, R.id.tvQuiz)!!)
        val quiz = next(practice, QuizActivity::class.java)
        runUntil { "Can I see your passport, please?" in texts(quiz) }
        assertTrue(texts(quiz).toString(), "Can I see your passport, please?" in texts(quiz) && "TvQuiz" !in texts(quiz))
    }

    @Test
    fun refusedCourseShowsErrorThenRetries() {
        val port = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:$port/")
        val list = openList()
        runUntil { shown(list.window.decorView, R.id.error_view) != null }
        val error = shown(list.window.decorView, R.id.error_view)!!
        val again = StandInServer(Paths.get("src/test/resources/start-data"), port).apply { start() }
        try {
            error.performClick()
            runUntil { "At the gate" in texts(list) }
            assertTrue(texts(list).toString(), "At the gate" in texts(list) && !error.isShown)
        } finally { again.stop() }
    }
}
