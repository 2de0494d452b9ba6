package com.liulishuo.lingodarwin.profile.achievement

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.lt.LTPlugin
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator
import com.liulishuo.lingodarwin.lt.certificate2.LevelTestFragment
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.lingodarwin.roadmap.RoadMapPlugin
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.share.SharePlugin
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.badge.BadgeDetailActivity
import com.liulishuo.lingodarwin.share.badge.BadgeSharingGalleryActivity
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.standin.StandInServer
import java.nio.file.Paths
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * "My achievements" as the profile tab opens it (NccNavigator.releaseResources): the badges page,
 * which lists the stand-in's badge groups and, through the share plugin, opens a badge's detail or
 * its group's gallery at the group's level; and, from the level test plugin
 * (CertificateNavigator.getLevelTestFragment), the certificates page, which lists the stand-in's levels.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyAchievementsActivityTest {
    /**
     * Captured at construction, before open registers anything, so restore drops this test's
     * plugins.
     */
    private val registrations = ServiceLocatorSnapshot()
    private val previousApp = AppContext.getApp()
    /**
     * Null until open starts a server; tearDown stops it only if it was started.
     */
    private var server: StandInServer? = null

    @After
    fun tearDown() {
        registrations.restore()
        AppContext.setApp(previousApp)
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun open(): MyAchievementsActivity {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // Answers come from the checked-in start-data under test resources, a path relative to the
        // module directory.
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        ServiceLocator.registerClasses(mapOf(CertificateNavigator::class.java to LTPlugin::class.java,
                NccNavigator::class.java to ProfilePlugin::class.java, RoadMapApi::class.java to RoadMapPlugin::class.java,
                ShareApi::class.java to SharePlugin::class.java))
        listOf(CertificateNavigator::class.java, NccNavigator::class.java, RoadMapApi::class.java, ShareApi::class.java).forEach { ServiceLocator.register(app, it) }
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        ServiceLocator.get(NccNavigator::class.java).releaseResources(host)
        // The start is read from the application's shadow rather than the host's, because that is
        // where the intent is recorded.
        return Robolectric.buildActivity(MyAchievementsActivity::class.java, shadowOf(app).nextStartedActivity)
                .apply { get().setTheme(R.style.AppTheme) }.setup().visible().get()
    }

    /**
     * Advances the main looper's clock 20 ms at a time, so delayed posts run too; after 20 seconds
     * it returns without failing, and the caller's count assertion reports the problem.
     */
    private fun waitFor(list: RecyclerView) {
        val deadline = System.currentTimeMillis() + 20_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun theBadgesPageListsTheServersBadgesAndOpensTheirDetailAndGallery() {
        val screen = open()
        // Lets the pager attach its first page, BadgeListFragment, before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.supportFragmentManager.fragments.filterIsInstance<BadgeListFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.badge_list_recycler_view)
        waitFor(list)
        // title, the upgrade group (Talker, Speaker), divider, title, the special Night owl
        assertEquals(5, list.adapter!!.itemCount)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // Position 4 is Night owl, the special badge, whose click opens its detail screen.
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(BadgeDetailActivity::class.java, shadowOf(screen).nextStartedActivity)
                .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        assertEquals("Night owl", detail.findViewById<TextView>(R.id.badge_detail_name).text.toString())

        // Position 1 is Talker, the first row of the upgrade group; the gallery it opens holds
        // both of that group's badges.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val gallery = shadowOf(screen).nextStartedActivity
        assertEquals(BadgeSharingGalleryActivity::class.java.name, gallery.component?.className)
        assertEquals(2, (gallery.getSerializableExtra("badge_item_list_extra") as List<*>).size)
        // the group's current level, counted from one
        assertEquals(1, gallery.getIntExtra("current_position_extra", -1))
        val shown = Robolectric.buildActivity(BadgeSharingGalleryActivity::class.java, gallery)
                .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // The gallery's pager has one page per badge in the group: Talker and Speaker.
        assertEquals(2, shown.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        // The gallery opens at position 1, so it shows Speaker, the group's second badge.
        assertEquals("Speaker", shown.findViewById<TextView>(R.id.badge_detail_name).text.toString())
    }

    @Test
    fun theCertificatesPageComesFromTheLevelTestPlugin() {
        val screen = open()
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        // Two pages, badges then certificates; setting item 1 and idling attaches
        // LevelTestFragment.
        assertEquals(2, pager.adapter!!.count)
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val page = screen.supportFragmentManager.fragments.filterIsInstance<LevelTestFragment>().single()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor(list)
        // Seven rows, built from the levels in start-data.
        assertEquals(7, list.adapter!!.itemCount)
        // The page is resumed once it is the selected page.
        assertTrue(page.isResumed)
    }
}
