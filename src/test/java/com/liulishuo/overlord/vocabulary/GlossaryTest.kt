/*
 * Runs the word book screens under Robolectric against a StandInServer that serves
 * src/test/resources/start-data directly, so the tests only read that directory. Both base URL
 * properties point at the same server. PronounceService and LoginAndRegisterApi are registered in
 * the ServiceLocator after a snapshot, and a user is saved before each test. Each test opens
 * GlossaryActivity from a host through openGlossary and builds it from the captured intent, then
 * finds the WordCollectFragment and polls with waitFor until its list or its error state appears.
 * tearDown logs out, restores the snapshot, stops whichever server is current and clears both
 * properties.
 */
package com.liulishuo.overlord.vocabulary

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.overlord.vocabulary.activity.GlossaryActivity
import com.liulishuo.overlord.vocabulary.activity.WordDetailActivity
import com.liulishuo.overlord.vocabulary.fragment.WordCollectFragment
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import com.liulishuo.vocabulary.api.PronounceService
import java.nio.file.Paths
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

/**
 * The word book as the profile tab opens it through PronounceService (VocabularyPlugin), against
 * the start data: the collected words are listed, and a tapped word opens its detail screen; a
 * refused list shows the error placeholder, whose tap loads the list again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class GlossaryTest {
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var server: StandInServer
    private val urls = listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY)

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        urls.forEach { System.setProperty(it, "http://127.0.0.1:${server.port()}/") }
        // The snapshot is taken before registering so that restore() can undo these registrations.
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            PronounceService::class.java to VocabularyPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, PronounceService::class.java)
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u7", token = "t", accessToken = "a", login = 7L), false)
    }

    @After
    fun tearDown() {
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        server.stop()
        urls.forEach { System.clearProperty(it) }
    }

    /**
     * Pumps the main looper every 20 ms of real time until the condition holds or 30 s pass, then
     * fails with the given text; callers build that text from the current state, so a timeout
     * shows how far things got.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        if (!condition()) fail(what)
    }

    @Test
    fun theWordBookListsTheCollectedWordsAndOpensADetail() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceLocator.get(PronounceService::class.java).openGlossary(host)
        // openGlossary only starts an intent on the host; the screen is built from the next
        // started intent.
        val glossary = Robolectric.buildActivity(GlossaryActivity::class.java, shadowOf(host).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // single() fails the test if the activity holds no WordCollectFragment, or more than one.
        val collected = glossary.supportFragmentManager.fragments.filterIsInstance<WordCollectFragment>().single()
        val list = collected.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The two expected rows come from the start data's word book answer.
        waitFor("collected words listed: ${list.adapter?.itemCount}") { list.adapter?.itemCount == 2 }
        // An explicit 1080 × 1920 measure and layout makes the RecyclerView create its row views,
        // so that getChildAt(0) returns a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("coat", list.getChildAt(0).findViewById<TextView>(R.id.word).text.toString())

        // Tapping the first row starts WordDetailActivity from the glossary, and the detail is
        // built here from that intent.
        list.getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(WordDetailActivity::class.java, shadowOf(glossary).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val word = detail.findViewById<TextView>(R.id.tvWord)
        waitFor("detail shown: '${word.text}'") { word.text.toString() == "coat" }
        // the server has the word in the word book
        assertEquals(detail.getString(R.string.word_added_to_vocabulary_book),
            detail.findViewById<TextView>(R.id.tvFav).text.toString())
    }

    @Test
    fun aRefusedWordBookShowsTheErrorPlaceholderWhoseTapLoadsAgain() {
        // The server is stopped before the screen opens, so the first word book request fails.
        server.stop()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceLocator.get(PronounceService::class.java).openGlossary(host)
        val glossary = Robolectric.buildActivity(GlossaryActivity::class.java, shadowOf(host).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val collected = glossary.supportFragmentManager.fragments.filterIsInstance<WordCollectFragment>().single().requireView()
        val placeholder = collected.findViewById<ViewGroup>(R.id.place_hold_root)
        // The placeholder root gets children once the error view is added, and the refresh layout
        // is expected to be hidden by then.
        waitFor("the error placeholder shown") { placeholder.childCount > 0 }
        assertEquals(View.GONE, collected.findViewById<View>(R.id.swipeRefreshLayout).visibility)

        // the server answers again: a tap on the placeholder loads the words
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        urls.forEach { System.setProperty(it, "http://127.0.0.1:${server.port()}/") }
        // The first child of the placeholder root is the view tapped to reload.
        placeholder.getChildAt(0).performClick()
        val list = collected.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("collected words listed: ${list.adapter?.itemCount}") { list.adapter?.itemCount == 2 }
    }
}
