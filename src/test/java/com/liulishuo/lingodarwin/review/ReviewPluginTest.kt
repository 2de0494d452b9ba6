/*
 * Drives the review screens end to end under Robolectric against a StandInServer that answers from
 * a directory of canned files: `src/test/resources/start-data` for the working paths and an empty
 * temporary directory for the refused ones. setUp registers the review, profile, session and word
 * plugins in ServiceLocator after taking a snapshot. tearDown restores that snapshot, stops the
 * server, clears the base-URL property and clears the SKU cache. Each test opens a screen through
 * AppApi or a static starter and turns the recorded intent into a running activity with next. It
 * then polls the main looper with until or awaitTravelTab before asserting on texts, adapters or
 * the next started intent.
 */
package com.liulishuo.lingodarwin.review

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.api.AppApi
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.google.android.material.tabs.TabLayout
import android.widget.TextView
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.lingodarwin.review.activity.GrammarCardAdapter
import com.liulishuo.lingodarwin.review.activity.GrammarDetailActivity
import com.liulishuo.lingodarwin.review.activity.GrammarListActivity
import com.liulishuo.lingodarwin.review.activity.HiFiveReviewDetailActivity
import com.liulishuo.lingodarwin.review.activity.ReviewDetailActivity
import com.liulishuo.lingodarwin.review.activity.ReviewTravelEngDetailActivity
import com.liulishuo.lingodarwin.review.activity.TEReviewListActivity
import com.liulishuo.lingodarwin.review.activity.GrammarListEntranceActivity
import com.liulishuo.lingodarwin.review.activity.ReviewListActivity
import com.liulishuo.lingodarwin.review.adapter.ReviewListAdapter
import com.liulishuo.lingodarwin.review.adapter.TravelEngAdapter
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.session.SessionPlugin
import com.liulishuo.lingodarwin.session.activity.SessionActivity
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.word.WordPlugin
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NCCPackage
import com.liulishuo.profile.api.NccNavigator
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/**
 * The review list as the profile screen's text-book button opens it (AppApi.showSubscriptionDialog
 * of the plugin that PluginRegistry names): its travel-English tab lists the enabled packs with
 * the marked pack's sessions under it, then the locked packs, from `GET ncc/tourism/session_reviews`;
 * a finished session, posted on the part's task manager that the plugin starts, reloads it; a
 * refused answer shows the tab's error. The grammar entrance (AppApi.showBannerDialog) lists the
 * super categories of `GET ncc/grammar/super_category`; a category opens its points
 * (`.../super_category/{label}`) and a point its explanation (`GET ncc/grammar/point/{label}`).
 * The main tab lists the level's milestones (`GET ncc/session_reviews`) and a session opens its
 * review (`.../session_reviews/{id}`; a refused one shows the review's retry); with a bought hi-five subscription (the profile's package) the hi-five tab lists its
 * sessions and one opens its review. The course tab's travel English course (AppApi.startLoginFlow)
 * lists the packs and a session opens the travel English review.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReviewPluginTest {
    /**
     * Taken in setUp before any plugin class is mapped, so restore removes every registration this
     * class adds.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    /**
     * Set by serve; the safe call in tearDown also covers a test that fails before serving.
     */
    private var server: StandInServer? = null

    @Before
    fun setUp() {
        quietLogs()
        // Set before the plugins are registered, so anything that reads AppContext while they
        // start gets Robolectric's application.
        AppContext.setApp(RuntimeEnvironment.getApplication())
        // Cleared here and again in tearDown, so nothing SkuPackageManager cached in an earlier
        // test carries into this one.
        SkuPackageManager.clearCache()
        registrations = ServiceLocatorSnapshot()
        // Names the plugin class behind each API; the register calls that follow then make each
        // API available to ServiceLocator.get for this application.
        ServiceLocator.registerClasses(mapOf(
                AppApi::class.java to ReviewPlugin::class.java,
                NccNavigator::class.java to ProfilePlugin::class.java,
                SessionController::class.java to SessionPlugin::class.java,
                WordApi::class.java to WordPlugin::class.java))
        ServiceLocator.register(RuntimeEnvironment.getApplication(), AppApi::class.java)
        ServiceLocator.register(RuntimeEnvironment.getApplication(), NccNavigator::class.java)
        ServiceLocator.register(RuntimeEnvironment.getApplication(), SessionController::class.java)
        // the vocabulary list keeps the briefs that the word plugin takes as valid
        ServiceLocator.register(RuntimeEnvironment.getApplication(), WordApi::class.java)
    }

    @After
    fun tearDown() {
        // Undoes the registrations, stops the server and drops the property that pointed DWApi at
        // it, so the next test starts with its own server on its own port.
        registrations.restore()
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        SkuPackageManager.clearCache()
    }

    /**
     * Defaults to the shared canned data. An empty directory has no answers, which the refused
     * tests use to reach the error and retry views.
     */
    private fun serve(data: Path = Paths.get("src/test/resources/start-data")) {
        // Port 0 lets the server take a free port. The base URL is then built from the port it
        // actually bound, so tests never collide on a fixed port.
        server = StandInServer(data, 0).apply { start() }
        // Every test calls this before opening a screen, so that screen's requests go to this
        // server.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
    }

    /** The screen [from] started, built as the system would start it. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity consumes the recorded intent and returns null when none is left, in
        // which case the component check below fails with a null-pointer error.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // get() returns the activity before setup runs onCreate, so the theme is in place before
        // the screen's views, TabLayout among them, inflate.
        return Robolectric.buildActivity(type, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    /**
     * Polls for up to 30 seconds and runs queued main-looper work between checks, so responses
     * posted back to the UI thread get delivered. On timeout it returns silently and leaves the
     * next assertion to fail.
     */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep lets background network threads make progress between idles.
            Thread.sleep(20)
        }
    }

    /**
     * Collects every TextView's text depth-first, ignoring visibility; buttons count too, since
     * they are TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the row of [list] that shows [text], as a finger would. */
    private fun tapRow(list: RecyclerView, text: String) {
        // Measures and lays out at a fixed 1080x4000 so the RecyclerView binds rows for its data,
        // since without a layout pass it has no children to search. The first row whose texts
        // contain the text as a substring is clicked, and first throws NoSuchElementException when
        // no row matches.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }.first { row -> texts(row).any { text in it } }.performClick()
        // Runs the work the click posted on the main looper before the caller looks for a started
        // screen or new rows.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tabTitles(screen: Activity): List<String> {
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        // Each title is read from the tab's custom view, so a tab with no custom view or no
        // title_tv throws here.
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.title_tv).text.toString() }
    }

    /**
     * Serves data, has a bare Activity ask the review plugin for the subscription dialog with hifi
     * as the hi-five subscription, and returns the started ReviewListActivity together with its
     * travel list. It returns only once that list has rows, a retry shows, or the wait times out.
     */
    private fun openReviewList(data: Path, hifi: NCCPackage.SubscriptionInfo? = null): Pair<ReviewListActivity, RecyclerView> {
        serve(data)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceLocator.get(AppApi::class.java).showSubscriptionDialog(from, 0, 0, hifi)
        val screen = next(from, ReviewListActivity::class.java)
        awaitTravelTab(screen)
        return screen to screen.findViewById(R.id.travelEngList)
    }

    /**
     * Waits for either outcome of the travel tab's load: a non-empty adapter or a visible retry
     * button. Like until, it returns on timeout without failing.
     */
    private fun awaitTravelTab(screen: Activity, until: Long = System.currentTimeMillis() + 30_000) {
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            // The views are looked up again on each pass, and null-safely, because they may not
            // exist yet.
            val list = screen.findViewById<RecyclerView>(R.id.travelEngList)
            val retry = screen.findViewById<View>(R.id.travelEngLoadingLayout)?.findViewById<View>(R.id.retry_btn)
            if ((list?.adapter?.itemCount ?: 0) > 0 || retry?.visibility == View.VISIBLE) return
            Thread.sleep(20)
        }
    }

    @Test
    fun `the travel tab lists the packs and a finished session reloads it`() {
        val (screen, list) = openReviewList(Paths.get("src/test/resources/start-data"))

        // Compares the adapter's item list by class rather than the rendered rows, so no layout
        // pass is needed.
        val items = (list.adapter as TravelEngAdapter).data
        // title, the marked pack expanded with its two sessions, the other pack, title, locked packs
        assertEquals(listOf(TravelEngAdapter.PurchaseStateItem::class, TravelEngAdapter.StickyHeaderItem::class,
                ReviewListAdapter.SessionItem2::class, ReviewListAdapter.SessionItem2::class,
                TravelEngAdapter.StickyHeaderItem::class, TravelEngAdapter.PurchaseStateItem::class,
                TravelEngAdapter.NotPurchaseItem::class), items.map { it::class })
        // Index 1 is the first sticky header and index 3 the second session under it, following
        // the class order asserted above.
        assertEquals("At the airport", (items[1] as TravelEngAdapter.StickyHeaderItem).title)
        assertEquals("Security", (items[3] as ReviewListAdapter.SessionItem2).session.name)

        // Handing a SessionSuccessEvent to the held impl's cancelTask is how the test posts a
        // finished session. The reload shows up as ReviewListActivity started again with
        // FLAG_ACTIVITY_CLEAR_TOP.
        ReviewImplHolder.impl!!.cancelTask(SessionSuccessEvent())
        val again = shadowOf(screen).nextStartedActivity
        assertEquals(ReviewListActivity::class.java.name, again.component!!.className)
        // The bitwise and isolates that one flag; other flags may be set as well.
        assertTrue(again.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun `a refused answer shows the travel tab's error`() {
        // An empty temporary directory has no canned answer, so the tab's request is refused and
        // awaitTravelTab returns on the retry instead of rows.
        val (screen, list) = openReviewList(Files.createTempDirectory("review"))

        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.travelEngLoadingLayout)
                .findViewById<View>(R.id.retry_btn).visibility)
    }

    @Test
    fun `the grammar entrance lists the super categories, whose points open their explanation`() {
        serve()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceLocator.get(AppApi::class.java).showBannerDialog(from)
        val screen = next(from, GrammarListEntranceActivity::class.java)
        val entrances = screen.findViewById<RecyclerView>(R.id.recycler_View)
        val adapter = entrances.adapter as GrammarCardAdapter
        // The adapter is attached before its data arrives, so the wait is on the adapter's data
        // rather than the list.
        until { adapter.data.isNotEmpty() }

        // Each card carries its own locked state; only Clauses is locked in the canned data.
        assertEquals(listOf("Tenses" to false, "Clauses" to true), adapter.data.map { it.title to it.isLocked })

        tapRow(entrances, "Tenses")
        val categories = next(screen, GrammarListActivity::class.java)
        until { categories.adapter.data.isNotEmpty() }
        val list = categories.findViewById<RecyclerView>(R.id.recycler_View)
        // Past simple is tapped only after The past has been tapped and its posted work run, so
        // its row is searched for in a fresh layout pass.
        tapRow(list, "The past")
        tapRow(list, "Past simple")
        val point = next(categories, GrammarDetailActivity::class.java)
        val detail = point.findViewById<RecyclerView>(R.id.recycler_View)
        until { ((detail.adapter as BaseQuickAdapter<*, *>).data.size) > 0 }
        // Laid out by hand as tapRow does, so the explanation's rows are bound and their TextViews
        // show up in texts.
        detail.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        detail.layout(0, 0, 1080, 4000)
        val shown = texts(point.window.decorView)
        assertTrue(shown.toString(), "Past simple" in shown && "Use the past simple for finished actions." in shown
                && "I walked to school." in shown && "She visited Paris last year." in shown)
    }

    @Test
    fun `a refused grammar point shows the explanation's retry`() {
        serve(Files.createTempDirectory("grammar"))
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Opened straight through its static starter with a point label, without the entrance and
        // category screens.
        GrammarDetailActivity.start(from, "past_simple")
        val point = next(from, GrammarDetailActivity::class.java)
        // Found once, before waiting, because only the retry's visibility changes while the
        // request fails.
        val retry = point.findViewById<View>(R.id.loading_layout).findViewById<View>(R.id.retry_btn)
        until { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
    }

    @Test
    fun `the main tab lists the level's milestones and a session opens its review`() {
        // The same screen as the travel tab; this test reads the main tab's list from it.
        val (screen, _) = openReviewList(Paths.get("src/test/resources/start-data"))
        val list = screen.findViewById<RecyclerView>(R.id.reviewListSessionList)
        val adapter = list.adapter as ReviewListAdapter
        // More than one item is needed for the milestones and sessions asserted below.
        until { adapter.data.size > 1 }
        // the gap, the reached milestone opened with its two sessions, the locked one
        assertEquals(listOf("Greetings", "Small talk"),
                adapter.data.filterIsInstance<ReviewListAdapter.SessionItem2>().map { it.session.name })
        assertEquals(2, adapter.data.filterIsInstance<ReviewListAdapter.MilestoneItem>().size)

        tapRow(list, "Greetings")
        val review = next(screen, ReviewDetailActivity::class.java)
        // The tabs appear only once the review has loaded, so a positive tab count marks the end
        // of the load.
        until { review.findViewById<TabLayout>(R.id.tab_layout).tabCount > 0 }
        assertTrue(texts(review.window.decorView).toString(), "Greetings" in texts(review.window.decorView))
        // The main review shows vocabulary then grammar; the hi-five and travel reviews below show
        // other tab pairs.
        assertEquals(listOf(review.getString(R.string.review_detail_vocabulary_title), review.getString(R.string.review_detail_grammar_title)),
                tabTitles(review))
        // its label comes once SessionController has looked the session up
        until { review.findViewById<TextView>(R.id.travelEngStartStudyButton).text.isNotEmpty() }
        assertEquals(review.getString(R.string.review_session), review.findViewById<TextView>(R.id.travelEngStartStudyButton).text.toString())
        // its start opens the study session through SessionController.openSession
        review.findViewById<TextView>(R.id.travelEngStartStudyButton).performClick()
        val study = shadowOf(review).nextStartedActivity
        assertEquals(SessionActivity::class.java.name, study.component!!.className)
        // The study session gets the review's session id through session_from_id.
        assertEquals("rs1", study.getStringExtra("session_from_id"))
    }

    @Test
    fun `a refused review shows the review's retry`() {
        serve(Files.createTempDirectory("review"))
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Launched straight through ReviewDetailActivity.launch with an id the empty server can't
        // answer.
        ReviewDetailActivity.launch(from, "rs1")
        next(from, ReviewDetailActivity::class.java)
        var retry: View? = null
        // The retry sits in a dialog rather than in the activity's own views. It is looked up on
        // the latest dialog on each pass, since that dialog may not exist yet.
        until { retry = ShadowDialog.getLatestDialog()?.findViewById(R.id.retry_btn); retry?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry!!.visibility)
    }

    @Test
    fun `a bought hi-five subscription adds its tab, whose session opens its review`() {
        // A SubscriptionInfo with bought set goes through showSubscriptionDialog, and with it the
        // review list fills the hi-five list below.
        val (screen, _) = openReviewList(Paths.get("src/test/resources/start-data"), NCCPackage.SubscriptionInfo().apply { bought = true })
        val list = screen.findViewById<RecyclerView>(R.id.hifiRecyclerView)
        // Waits for more than one item, as the main tab does, before a row is tapped.
        until { (list.adapter as BaseQuickAdapter<*, *>).data.size > 1 }

        tapRow(list, "Coffee chat")
        val review = next(screen, HiFiveReviewDetailActivity::class.java)
        until { review.findViewById<TabLayout>(R.id.tab_layout).tabCount > 0 }
        assertTrue(texts(review.window.decorView).toString(), "Coffee chat" in texts(review.window.decorView))
        // The hi-five review's tabs are expression then vocabulary, unlike the main review's
        // vocabulary then grammar.
        assertEquals(listOf(review.getString(R.string.review_detail_expression_title), review.getString(R.string.review_detail_vocabulary_title)),
                tabTitles(review))
        // its label comes once SessionController has looked the session up
        until { review.findViewById<TextView>(R.id.travelEngStartStudyButton).text.isNotEmpty() }
        // Its start button reads travel_eng_start_study, not the main review's review_session.
        assertEquals(review.getString(R.string.travel_eng_start_study), review.findViewById<TextView>(R.id.travelEngStartStudyButton).text.toString())
    }

    @Test
    fun `the travel English course lists its packs and a session opens its review`() {
        serve()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // startLoginFlow on the review plugin opens the travel English course list.
        ServiceLocator.get(AppApi::class.java).startLoginFlow(from)
        val screen = next(from, TEReviewListActivity::class.java)
        // The same wait serves here because this screen waits on the travelEngList and
        // loading-layout ids that awaitTravelTab looks up.
        awaitTravelTab(screen)
        val list = screen.findViewById<RecyclerView>(R.id.travelEngList)
        assertEquals("At the airport", ((list.adapter as TravelEngAdapter).data
                .first { it is TravelEngAdapter.StickyHeaderItem } as TravelEngAdapter.StickyHeaderItem).title)

        // The At the hotel pack is tapped first, so that the Booking session's row can be found
        // among the freshly laid-out rows.
        tapRow(list, "At the hotel")
        tapRow(list, "Booking")
        val review = next(screen, ReviewTravelEngDetailActivity::class.java)
        // The review receives the tapped session's pack id, te2 in the canned data.
        assertEquals("te2", review.intent.getStringExtra("key_pack_id"))
        until { review.findViewById<TabLayout>(R.id.tab_layout).tabCount > 0 }
        assertTrue(texts(review.window.decorView).toString(), "Booking" in texts(review.window.decorView))
        assertEquals(listOf(review.getString(R.string.review_detail_textbook_title), review.getString(R.string.travel_eng_summary_tab_title)),
                tabTitles(review))
        // Unlike the main and hi-five reviews, the button label is checked as soon as the tabs
        // exist, with no wait of its own.
        assertEquals(review.getString(R.string.travel_eng_start_study), review.findViewById<TextView>(R.id.travelEngStartStudyButton).text.toString())
    }
}
