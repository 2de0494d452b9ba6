package com.liulishuo.lingodarwin.pt

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.liulishuo.common.isInsideWindow
import com.liulishuo.common.touchWhereShown
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.RouterActivity
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.app.activity.PageDispatchActivity
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.pt.activity.PtEntranceV2Activity
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.pt.event.PTEventBridge
import com.liulishuo.lingodarwin.pt.exercise.PTExerciseActivity
import com.liulishuo.lingodarwin.pt.route.PTModule
import com.liulishuo.lingodarwin.web.WebViewActivity
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.corecourse.CoreCourseRig
import com.liulishuo.overlord.corecourse.activity.PTActivity
import com.liulishuo.overlord.corecourse.activity.PTEntranceActivity
import com.liulishuo.overlord.corecourse.model.PTNextRequestModel
import com.liulishuo.overlord.corecourse.model.PbLesson
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import okhttp3.OkHttpClient
import okhttp3.Request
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.nio.file.Files

/**
 * The placement test as the app reaches it through PTPlugin, registered for PtNavigator as PluginRegistry maps it: the
 * `darwin://pt_start` link opens the entrance, whose test ends on its result page; the navigator's
 * result entrance (the profile tab's) shows the chances left and starts the test, and, back from it with no chance
 * left, starts no other; refused, that entrance shows its loading view's error. A part of questions shows its first question, whose answer goes with the next request.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class, ShadowARouterClassUtils::class], instrumentedPackages = ["com.tencent.mmkv"])
class PtNavigatorTest : CoreCourseRig() {
    private val module = PTModule.getInstance()
    private val bus = PTEventBridge::class.java.getDeclaredField("eventBus").apply { isAccessible = true }
    private val keptBus = bus.get(null)

    @Before
    fun registerPlugins() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.init(app)
        ServiceLocator.registerClasses(mapOf(PtNavigator::class.java to PTPlugin::class.java,
            WebNavigator::class.java to Class.forName("com.liulishuo.lingodarwin.web.WebPlugin")))
        ServiceLocator.register(app, PtNavigator::class.java)
        ServiceLocator.register(app, WebNavigator::class.java)
    }

    /** PTPlugin's start set the module and the event bus. */
    @After
    fun restorePlugin() {
        PTModule.setInstance(module)
        bus.set(null, keptBus)
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    @Test
    fun aPageLinkToTheEntranceHandsItsStrategyIdToTheEntrance() {
        // ARouter keeps the context and routes of its first start: started anew with this app's routes.
        ARouter.openDebug()
        runCatching { ARouter.getInstance().destroy() }
        ARouter.init(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(PageDispatchActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("overlord://page/pt/entrance?diva_strategy_id=7"))).setup()
        val started = ShadowARouterClassUtils.awaitStarted(PTEntranceActivity::class.java)
        assertEquals(PTEntranceActivity::class.java.name, started.component!!.className)
        assertEquals("7", started.getStringExtra("pt_presale_entrance"))
    }

    /** `darwin://pt_start` opens the entrance, whose "Start testing" opens the test. */
    private fun startTheTest(): ActivityController<PTActivity> {
        val router = Robolectric.buildActivity(RouterActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("darwin://pt_start"))).setup().get()
        val entrance = next(router, PTEntranceActivity::class.java)
        runUntil { "Start testing" in texts(entrance) }
        assertTrue(texts(entrance).toString(), "Format pt entrance completed users: 1234" in texts(entrance))

        entrance.findViewById<View>(R.id.enter_pt_tv).performClick()
        // Off Wi-Fi the entrance asks first; the user goes on.
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        runUntil { shadowOf(entrance).peekNextStartedActivity() != null }
        val started = shadowOf(entrance).nextStartedActivity
        assertEquals(PTActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(PTActivity::class.java, started).setup()
    }

    @Test
    fun theStartLinkOpensTheEntranceWhoseTestEndsOnItsResultPage() {
        val controller = startTheTest()
        val test = controller.get()
        // The server ends the test after the warm-up's prelude: its result page opens and the test closes.
        runUntil { shadowOf(test).peekNextStartedActivity() != null }
        val result = shadowOf(test).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, result.component!!.className)
        assertTrue(result.getStringExtra(WebViewActivity.EXTRA_URL), result.getStringExtra(WebViewActivity.EXTRA_URL)!!.contains("/r3"))
        assertTrue(test.isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text as a user sees it: where the options show depends on its size
    fun aPartOfQuestionsShowsItsFirstQuestionWhoseAnswerTheNextRequestCarries() {
        // The start data, whose pt/next opens part 1 with lesson-1's question and its audio (on this server's port).
        val data = Files.createTempDirectory("pt-part").toFile().also { File("src/test/resources/start-data").copyRecursively(it) }
        server.stop()
        server = StandInServer(data.toPath(), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        val lesson = PbLesson.PBLesson.parseFrom(Base64.decode(Gson().fromJson(File(data, "GET/cc/adaptive_lessons/lesson-1.json")
            .readText(), JsonObject::class.java)["pbString"].asString, Base64.DEFAULT))
        val question = lesson.getLessonBlocks(0).getComprehension(0)
        val audio = lesson.assets.audiosList.first { it.resourceId == question.multiChoiceQuestion.audioId }.toBuilder()
        audio.url = audio.url.replace(":8080/", ":${server.port()}/")
        val pb = PbLesson.PBPlacementTestActivity.newBuilder().setActivity(question).setAsset(PbLesson.PBAsset.newBuilder().addAudios(audio)).build()
        File(data, "PUT/pt/next.json").writeText("""{"status": {"succeed": true, "message": ""}, "isFinished": false, "ptPart": 1, "isWarmup": false,
            "activityIds": ["mcq-1"], "preLoadActivities": [{"resourceId": "mcq-1", "pbContent": "${Base64.encodeToString(pb.toByteArray(), Base64.NO_WRAP)}"}]}""")

        // After the warm-up's prelude the part's audio downloads, its countdown runs and its question shows.
        val controller = startTheTest()
        val test = controller.get()
        runUntil { "Who is speaking?" in texts(test) }
        assertTrue(texts(test).toString(), texts(test).containsAll(listOf("Who is speaking?", "Ann", "Tom")))
        assertTrue(File(test.ptManager.resPathUtil!!.getAudioPathById("audio-1")).length() > 0)

        // The server ends the test at the next request; the learner answers once the question's audio has played, touching the option where it shows.
        File(data, "PUT/pt/next.json").writeText(File("src/test/resources/start-data/PUT/pt/next.json").readText())
        fun option(v: View): View? = if (v is TextView && v.text == "Ann" && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { option(g.getChildAt(it)) } }
        runUntil { option(test.window.decorView)?.let { it.isEnabled && isInsideWindow(it) } == true }
        touchWhereShown(option(test.window.decorView)!!)
        runUntil { shadowOf(test).peekNextStartedActivity() != null }
        assertEquals(WebViewActivity::class.java.name, shadowOf(test).nextStartedActivity.component!!.className)
        // The stand-in keeps the last pt/next body: it carries the right answer to the question.
        val sent = Gson().fromJson(OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port()}/pt/next").build())
            .execute().body()!!.string(), PTNextRequestModel::class.java).activityResults.single()
        assertEquals("mcq-1", sent.activityId)
        assertEquals(PbLesson.PBCompActivityType.MULTI_CHOICE_QUESTION_1.number, sent.activityType)
        assertEquals(100, sent.attempts.single().score)
        controller.pause().stop().destroy()
    }

    @Test
    fun theResultEntranceShowsTheChancesLeftAndStartsTheTest() {
        val profile = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        ServiceLocator.get(PtNavigator::class.java).openPlacementTestResult(profile, "3")
        val entrance = next(profile, PtEntranceV2Activity::class.java)
        runUntil { "Pt start testing" in texts(entrance) }
        assertTrue(texts(entrance).toString(), texts(entrance).containsAll(listOf("1234", "Pt test remain time: 2")))

        entrance.findViewById<View>(R.id.tvTest).performClick()
        runUntil { shadowOf(entrance).peekNextStartedActivity() != null }
        assertEquals(PTExerciseActivity::class.java.name, shadowOf(entrance).nextStartedActivity.component!!.className)
    }

    @Test
    fun backFromTheTestWithNoChanceLeftTheEntranceStartsNoOther() {
        val profile = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        ServiceLocator.get(PtNavigator::class.java).openPlacementTestResult(profile, "3")
        runUntil { shadowOf(profile).peekNextStartedActivity() != null }
        val controller = Robolectric.buildActivity(PtEntranceV2Activity::class.java, shadowOf(profile).nextStartedActivity).setup()
        val entrance = controller.get()
        runUntil { "Pt start testing" in texts(entrance) }
        entrance.findViewById<View>(R.id.tvTest).performClick()
        runUntil { shadowOf(entrance).peekNextStartedActivity() != null }
        shadowOf(entrance).nextStartedActivity

        // The test took the last chance: back on the entrance, the server counts none left.
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port()}/ncc/placement_test/chance_num")
            .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                """{"chanceNum": 0, "nextReleaseTimestampSec": 1712000000, "hasScholarship": false}""")).build()).execute().close()
        controller.pause().resume()
        runUntil { "Pt entrance no remain chance" in texts(entrance) }
        Thread.sleep(500) // a later tap, past the button's double-tap guard
        entrance.findViewById<View>(R.id.tvTest).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(entrance).peekNextStartedActivity())
    }

    @Test
    fun refusedTheResultEntranceShowsItsError() {
        refuseAll()
        val profile = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        ServiceLocator.get(PtNavigator::class.java).openPlacementTestResult(profile, "3")
        val entrance = next(profile, PtEntranceV2Activity::class.java)
        runUntil { "Failed to load. Tap to retry" in texts(entrance) }
        assertTrue(texts(entrance).toString(), "Failed to load. Tap to retry" in texts(entrance))
        assertTrue(entrance.findViewById<View>(R.id.lvLoading).isShown)
    }
}
