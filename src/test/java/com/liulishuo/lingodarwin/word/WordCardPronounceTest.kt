/*
 * Opens the word card over a bare BaseActivity host through the registered WordApi and waits until
 * the card shows its word book state. It uses the same server, URL properties, plugin
 * registrations and signed-in user as the word book test. The card is the view of the wordBrief
 * child fragment inside WordBriefDialogFragment, so the helpers look it up again on each poll. The
 * second test serves a changed copy of start-data from a temp directory in which the word is not
 * in the book. It then checks that the collect click updates the card at once and posts the word.
 */
package com.liulishuo.lingodarwin.word

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.word.fragment.WordBriefDialogFragment
import com.liulishuo.overlord.vocabulary.VocabularyPlugin
import com.liulishuo.overlord.vocabulary.activity.WordDetailActivity
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import com.liulishuo.vocabulary.api.PronounceService
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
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
import org.robolectric.shadows.ShadowToast

/**
 * The word card (WordApi.searchWord, WordPlugin) with the app's PronounceService as registered
 * (VocabularyPlugin), against the start data: the card asks the word book through it (collected),
 * and its "complete definition" opens the vocabulary's detail screen of the word through it; a
 * word not yet in the book is collected from the card (WordApi.updateWordCollection) on the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class WordCardPronounceTest {
    /**
     * An empty BaseActivity subclass that hosts the card's dialog fragment.
     */
    class Host : BaseActivity()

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
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            PronounceService::class.java to VocabularyPlugin::class.java, WordApi::class.java to WordPlugin::class.java))
        listOf(LoginAndRegisterApi::class.java, PronounceService::class.java, WordApi::class.java)
            .forEach { ServiceLocator.register(app, it) }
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
     * idleFor advances the looper clock 300 ms on each round, so delayed posts also run; the wait
     * fails after 30 s of wall time.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            Thread.sleep(20)
        }
        if (!condition()) fail(what)
    }

    @Test
    fun theCardAsksTheWordBookAndOpensTheWordsDetail() {
        val host = Robolectric.buildActivity(Host::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val view = TextView(host).apply { text = "Put on your coat." }
        ServiceLocator.get(WordApi::class.java)
            .searchWord(host, view, "coat", 12, 16, WordApi.ScreenWordSource.WORD_BOOK, null, null, null)
        // Returns null until the dialog and its wordBrief child are attached, which lets the polls
        // retry.
        fun card() = host.supportFragmentManager.fragments.filterIsInstance<WordBriefDialogFragment>().firstOrNull()
            ?.childFragmentManager?.findFragmentByTag("wordBrief")?.view
        fun favorite() = card()?.findViewById<TextView>(R.id.tv_favorite)?.text?.toString()
        waitFor("the card's word book state: ${favorite()}") { favorite() == host.getString(R.string.collected) }
        assertEquals("coat", card()!!.findViewById<TextView>(R.id.word).text.toString())

        // The started activity is read right after the click, with no wait.
        card()!!.findViewById<View>(R.id.complete_definition).performClick()
        val started = shadowOf(host).nextStartedActivity
        // The word module has its own WordDetailActivity, so the class name shows which detail
        // screen was opened.
        assertEquals(WordDetailActivity::class.java.name, started.component!!.className)
        assertEquals("coat", started.getStringExtra("word"))
    }

    @Test
    fun aWordNotInTheBookIsCollectedFromTheCard() {
        // the start data with the word book not holding the word
        val data = Files.createTempDirectory("words")
        // The copy leaves the original start-data untouched; only exist.json is overwritten.
        File("src/test/resources/start-data").copyRecursively(data.toFile())
        // coat is marked exist false, so the card offers collect.
        Files.write(data.resolve("GET/wordbook/exist.json"), """{"words": [{"word": "coat", "exist": false}]}""".toByteArray())
        server.stop()
        // The server is restarted on the copy and the URL properties are pointed at its new port;
        // tearDown stops this server.
        server = StandInServer(data, 0).apply { start() }
        urls.forEach { System.setProperty(it, "http://127.0.0.1:${server.port()}/") }
        val host = Robolectric.buildActivity(Host::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        ServiceLocator.get(WordApi::class.java)
            .searchWord(host, TextView(host).apply { text = "Put on your coat." }, "coat", 12, 16, WordApi.ScreenWordSource.WORD_BOOK, null, null, null)
        fun card() = host.supportFragmentManager.fragments.filterIsInstance<WordBriefDialogFragment>().firstOrNull()
            ?.childFragmentManager?.findFragmentByTag("wordBrief")?.view
        fun icon() = card()?.findViewById<View>(R.id.icon_favorite)
        // The icon's click listener is taken as the sign that the card's word book state has
        // loaded.
        waitFor("the card's word book state") { icon()?.hasOnClickListeners() == true }
        assertEquals(host.getString(R.string.collect), card()!!.findViewById<TextView>(R.id.tv_favorite).text.toString())

        icon()!!.performClick()
        // The label and toast are checked straight after the click, before any answer from the
        // server is awaited.
        assertEquals(host.getString(R.string.collected), card()!!.findViewById<TextView>(R.id.tv_favorite).text.toString())
        assertEquals(host.getString(R.string.word_capture_collected_toast), ShadowToast.getTextOfLatestToast())
        // the stand-in answers a later GET of the path with what was posted to it
        fun posted() = (URL("http://127.0.0.1:${server.port()}/wordbook/item").openConnection() as HttpURLConnection)
            .run { if (responseCode == 200) inputStream.reader().readText() else "" }
        // Any answer other than 200 counts as nothing posted yet, so the poll tries again.
        waitFor("the word posted to the word book") { posted().contains("\"word\":\"coat\"") }
        data.toFile().deleteRecursively()
    }
}
