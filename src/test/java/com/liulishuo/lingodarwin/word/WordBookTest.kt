/*
 * Drives the word book and word detail screens through Robolectric against a StandInServer that
 * serves src/test/resources/start-data. Both API base URLs point at it through system properties.
 * Each test starts with three plugins registered after a ServiceLocator snapshot and with user u7
 * signed in. tearDown empties both local word tables, logs out, restores the snapshot, stops the
 * server and clears the properties, so no test sees another's rows. Screens load on other threads,
 * so waitFor keeps draining the main looper until its condition holds. One test points the URLs at
 * a JDK HttpServer that always answers 500.
 */
package com.liulishuo.lingodarwin.word

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.word.activity.GlossaryActivity
import com.liulishuo.lingodarwin.word.activity.WordDetailActivity
import com.liulishuo.lingodarwin.word.db.DirtyWordbookRepository
import com.liulishuo.lingodarwin.word.db.WordBookRepository
import com.liulishuo.lingodarwin.word.db.entity.WordbookModel
import com.liulishuo.lingodarwin.word.filter.WordbookSync
import com.liulishuo.lingodarwin.word.fragment.WordbookFragment
import com.liulishuo.overlord.vocabulary.VocabularyPlugin
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import com.liulishuo.vocabulary.api.PronounceService
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.file.Paths
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The word module's word book (GlossaryActivity with its WordbookFragment) and word detail
 * (WordDetailActivity), signed in, against the start data: the book is pulled from the server into
 * the local table, a tapped word opens its detail, a long-pressed one is removed after the confirm
 * and queued for the server, and a refused look-up shows the detail's error view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class WordBookTest {
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var server: StandInServer
    /**
     * Both properties are set to the local server in setUp and cleared in tearDown.
     */
    private val urls = listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY)

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        // Port 0 lets the system pick a free port, which is read back through server.port().
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        urls.forEach { System.setProperty(it, "http://127.0.0.1:${server.port()}/") }
        // Taken before the registrations, so restore in tearDown drops the plugins this test
        // added.
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            PronounceService::class.java to VocabularyPlugin::class.java, WordApi::class.java to WordPlugin::class.java))
        listOf(LoginAndRegisterApi::class.java, PronounceService::class.java, WordApi::class.java)
            .forEach { ServiceLocator.register(app, it) }
        // Signs u7 in for the test; tearDown logs out again through the registered
        // LoginAndRegisterApi.
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u7", token = "t", accessToken = "a", login = 7L), false)
    }

    @After
    fun tearDown() {
        // Both tables are emptied so that rows pulled or queued in one test do not show up in the
        // next.
        WordBookRepository.deleteAll()
        DirtyWordbookRepository.deleteAll()
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        server.stop()
        urls.forEach { System.clearProperty(it) }
    }

    /**
     * Checks the condition, then drains the main looper and sleeps 20 ms so background work can
     * post its result. It fails with the given message if the condition still does not hold after
     * 30 s of wall time.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        if (!condition()) fail(what)
    }

    /**
     * Forces a measure and layout pass at 1080 by 1920 so that adapter rows get view holders
     * before they are looked up.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun openWordBook(): Pair<GlossaryActivity, RecyclerView> {
        val book = Robolectric.buildActivity(GlossaryActivity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // single() requires the activity to host exactly one WordbookFragment.
        val list = book.supportFragmentManager.fragments.filterIsInstance<WordbookFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.rv)
        // Waits for the second row's holder and for two rows in the local table; the failure
        // message shows the count reached.
        waitFor("the word book's rows: ${WordBookRepository.getItems().size}") {
            list.laidOut().findViewHolderForAdapterPosition(1) != null && WordBookRepository.getItems().size == 2
        }
        return book to list
    }

    /**
     * Reads the word text of the row at the given position and throws if that row has no holder
     * yet.
     */
    private fun word(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.word_text).text.toString()

    @Test
    fun theWordBookListsTheServersWordsAndOpensATappedOne() {
        val (book, list) = openWordBook()
        // newest first
        assertEquals(listOf("coat", "apple"), listOf(word(list, 0), word(list, 1)))
        // The title is the glossary string followed by the count in parentheses, here (2).
        assertEquals(book.getString(R.string.word_glossary) + "(2)", book.title.toString())

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The started intent is polled with peek first and only then taken by nextStartedActivity
        // below.
        waitFor("the detail started") { shadowOf(book).peekNextStartedActivity() != null }
        // The detail is built from the intent the word book started, so it gets the same extras as
        // in the app.
        val detail = Robolectric.buildActivity(WordDetailActivity::class.java, shadowOf(book).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val entries = detail.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the look-up listed") { entries.adapter != null }
        assertEquals("coat", entries.laidOut().findViewById<TextView>(R.id.word_view).text.toString())
        // a section a part of speech; the first one opens with its knowledge point
        fun texts(id: Int) = (0 until entries.childCount).mapNotNull { entries.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
        assertEquals(listOf("名词 noun", "coat", "动词 verb"), texts(R.id.title_view))
        assertEquals(listOf("a piece of outer clothing with sleeves 外套；大衣"), texts(R.id.text_view))
    }

    @Test
    fun aLongPressedWordIsRemovedAfterTheConfirmAndQueuedForTheServer() {
        val (_, list) = openWordBook()
        // The long press opens an AlertDialog; its positive button confirms the removal.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor("apple removed: ${WordBookRepository.getItems().map { it.word }}") {
            // With one word left in the table, the adapter still counts 2 items.
            WordBookRepository.getItems().map { it.word } == listOf("coat") && list.adapter!!.itemCount == 2
        }
        assertEquals("coat", word(list.laidOut(), 0))
        // single() requires exactly one queued removal.
        val queued = DirtyWordbookRepository.getRemovedItems().single()
        assertEquals("apple", queued.word)
    }

    @Test
    fun aRemovalThatTheServerAnswersWithAnErrorStaysQueued() {
        // Counted down once the failing server has answered, which shows that the sync sent a
        // request.
        val answered = CountDownLatch(1)
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every path answers 500 with no body, as a length of -1 means none, and closes the
            // exchange.
            createContext("/") { it.sendResponseHeaders(500, -1); it.close(); answered.countDown() }
            start()
        }
        // Replaces the URLs set in setUp; tearDown still clears them.
        urls.forEach { System.setProperty(it, "http://127.0.0.1:${failing.address.port}/") }
        // Queues apple as a dirty removal directly, without going through the screens.
        DirtyWordbookRepository.saveOrMarkDirty(WordbookModel().apply { setWord("apple"); setDirty(true); setRemoved(true) })

        WordbookSync.syncAll()
        // await returns false if no request arrives within 30 s.
        assertEquals(true, answered.await(30, TimeUnit.SECONDS))
        // Gives the sync up to one second after the 500 to change the queue, leaving early if the
        // queue empties.
        val deadline = System.currentTimeMillis() + 1_000
        while (DirtyWordbookRepository.getRemovedItems().isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // stop(0) shuts the server down without waiting for open exchanges.
        failing.stop(0)
        assertEquals(listOf("apple"), DirtyWordbookRepository.getRemovedItems().map { it.word })
    }

    @Test
    fun aRefusedLookUpShowsTheDetailsErrorView() {
        // With the server stopped, the look-up cannot connect.
        server.stop()
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), WordDetailActivity::class.java)
            .putExtra("word", "coat")
        val detail = Robolectric.buildActivity(WordDetailActivity::class.java, intent)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val error = detail.findViewById<View>(R.id.error_view)
        waitFor("error view shown") { error.visibility == View.VISIBLE }
        // Only the error view shows; the empty and progress views stay hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.empty_view).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.progress_view).visibility)
    }
}
