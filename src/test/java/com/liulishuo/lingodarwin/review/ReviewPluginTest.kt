package com.liulishuo.lingodarwin.review

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.api.AppApi
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.collection.CollectionPluginTest
import com.liulishuo.lingodarwin.review.activity.GrammarCardAdapter
import com.liulishuo.lingodarwin.review.activity.GrammarListEntranceActivity
import com.liulishuo.lingodarwin.review.activity.ReviewListActivity
import com.liulishuo.lingodarwin.review.adapter.ReviewListAdapter
import com.liulishuo.lingodarwin.review.adapter.TravelEngAdapter
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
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
import org.robolectric.annotation.Config

/**
 * The review list as the profile screen's text-book button opens it (AppApi.showSubscriptionDialog
 * of the plugin that PluginRegistry names): its travel-English tab lists the enabled packs with
 * the marked pack's sessions under it, then the locked packs, from `GET ncc/tourism/session_reviews`;
 * a finished session, posted on the part's task manager that the plugin starts, reloads it; a
 * refused answer shows the tab's error. The grammar entrance (AppApi.showBannerDialog) lists the
 * super categories of `GET ncc/grammar/super_category`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReviewPluginTest {
    private lateinit var registrations: ServiceLocatorSnapshot
    private var server: StandInServer? = null

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(
                AppApi::class.java to ReviewPlugin::class.java,
                NccNavigator::class.java to CollectionPluginTest.NoBannerNavigatorPlugin::class.java))
        ServiceLocator.register(RuntimeEnvironment.getApplication(), AppApi::class.java)
        ServiceLocator.register(RuntimeEnvironment.getApplication(), NccNavigator::class.java)
    }

    @After
    fun tearDown() {
        registrations.restore()
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun openReviewList(data: Path): Pair<ReviewListActivity, RecyclerView> {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceLocator.get(AppApi::class.java).showSubscriptionDialog(from, 0, 0, null)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(ReviewListActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ReviewListActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        awaitTravelTab(screen)
        return screen to screen.findViewById(R.id.travelEngList)
    }

    private fun awaitTravelTab(screen: Activity, until: Long = System.currentTimeMillis() + 10_000) {
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            val list = screen.findViewById<RecyclerView>(R.id.travelEngList)
            val retry = screen.findViewById<View>(R.id.travelEngLoadingLayout)?.findViewById<View>(R.id.retry_btn)
            if ((list?.adapter?.itemCount ?: 0) > 0 || retry?.visibility == View.VISIBLE) return
            Thread.sleep(20)
        }
    }

    @Test
    fun `the travel tab lists the packs and a finished session reloads it`() {
        val (screen, list) = openReviewList(Paths.get("src/test/resources/start-data"))

        val items = (list.adapter as TravelEngAdapter).data
        // title, the marked pack expanded with its two sessions, the other pack, title, locked packs
        assertEquals(listOf(TravelEngAdapter.PurchaseStateItem::class, TravelEngAdapter.StickyHeaderItem::class,
                ReviewListAdapter.SessionItem2::class, ReviewListAdapter.SessionItem2::class,
                TravelEngAdapter.StickyHeaderItem::class, TravelEngAdapter.PurchaseStateItem::class,
                TravelEngAdapter.NotPurchaseItem::class), items.map { it::class })
        assertEquals("At the airport", (items[1] as TravelEngAdapter.StickyHeaderItem).title)
        assertEquals("Security", (items[3] as ReviewListAdapter.SessionItem2).session.name)

        ReviewImplHolder.impl!!.cancelTask(SessionSuccessEvent())
        val again = shadowOf(screen).nextStartedActivity
        assertEquals(ReviewListActivity::class.java.name, again.component!!.className)
        assertTrue(again.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun `a refused answer shows the travel tab's error`() {
        val (screen, list) = openReviewList(Files.createTempDirectory("review"))

        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.travelEngLoadingLayout)
                .findViewById<View>(R.id.retry_btn).visibility)
    }

    @Test
    fun `the grammar entrance lists the super categories`() {
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceLocator.get(AppApi::class.java).showBannerDialog(from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(GrammarListEntranceActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(GrammarListEntranceActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        val adapter = screen.findViewById<RecyclerView>(R.id.recycler_View).adapter as GrammarCardAdapter
        val until = System.currentTimeMillis() + 10_000
        while (adapter.data.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("Tenses" to false, "Clauses" to true), adapter.data.map { it.title to it.isLocked })
    }
}
