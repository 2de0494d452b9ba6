package com.liulishuo.lingodarwin.profile.profile.home

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.PageTimer
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.lt.LTPlugin
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator
import com.liulishuo.lingodarwin.order.OrderPlugin
import com.liulishuo.lingodarwin.order.activity.OrderCenterActivity
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.lingodarwin.profile.achievement.BadgeListFragment
import com.liulishuo.lingodarwin.profile.achievement.MyAchievementsActivity
import com.liulishuo.lingodarwin.profile.bellminiclassroom.ClassRoomActivity
import com.liulishuo.lingodarwin.profile.setting.SettingsActivity
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.web.WebPlugin
import com.liulishuo.lingodarwin.web.WebViewActivity
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.home.HomePlugin
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.PluginManager
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.profile.api.ProfileApi
import com.liulishuo.standin.StandInServer
import java.io.File
import java.time.Duration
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
 * Home's profile tab: the page the profile plugin gives home, bound through the app's data binding
 * mappers, shows the user's darwin package (its premium icon) from the server and opens settings; its weekly report row
 * opens the latest report's page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileTabTest {
    /**
     * Started fresh in every setUp on a port the server picks. That port goes into the base URL
     * property, and the server is stopped in tearDown.
     */
    private lateinit var server: StandInServer
    /**
     * Taken in setUp before any register call, so restore() in tearDown also undoes the
     * registrations made inside test methods.
     */
    private lateinit var registrations: ServiceLocatorSnapshot

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        // The folder path is relative to the working directory, so these tests must run from the
        // module's root.
        server = StandInServer(File("src/test/resources/start-data").toPath(), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        // Cleared here and again in tearDown, so the package shown comes from this test's server
        // and not from a cached earlier answer.
        SkuPackageManager.clearCache()
        registrations = ServiceLocatorSnapshot()
        // Each interface is first mapped to its plugin class and then registered with the app; the
        // tab and tearDown look these up through ServiceLocator.
        ServiceLocator.registerClasses(mapOf(NccNavigator::class.java to com.liulishuo.lingodarwin.profile.ProfilePlugin::class.java))
        ServiceLocator.register(app, NccNavigator::class.java)
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // The signed-in user the tab loads for; tearDown logs it out again.
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        // the user signs out and the registrations go back: later tests find the sandbox as it was
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        // Comes after logout, which goes through the registered LoginAndRegisterApi; restoring
        // first could remove that registration before it is used.
        registrations.restore()
        // the tab's guide dialogs hold slots of the app's dialog queues: emptied for later tests
        (PageTimer::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server.stop()
        SkuPackageManager.clearCache()
        // Cleared so that a later test with no server of its own does not reach this stopped port.
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun waitUntil(done: () -> Boolean) {
        // The wait is capped at 30 seconds. The loop returns quietly when time runs out, so every
        // caller asserts the outcome itself afterwards.
        val deadline = System.currentTimeMillis() + 30_000
        // the bindings run on the next frame: the clock steps on so that frames come
        while (!done() && System.currentTimeMillis() < deadline) {
            // idleFor moves the main looper's clock 20 ms ahead and runs whatever falls due; the
            // real sleep gives the network threads time to deliver answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun openTab(): BaseActivity {
        // A plain BaseActivity hosts the page; setup() takes it through create, start and resume.
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // The fragment is obtained through PluginManager's ProfileApi, the same way home gets it,
        // rather than built directly.
        val page = PluginManager.safeGet(ProfileApi::class.java).obtainProfileFragment()
        // commitNow attaches the fragment synchronously, so its views can be found as soon as
        // openTab returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return activity
    }

    @Test
    fun theTabShowsThePackageAndOpensSettings() {
        val activity = openTab()
        val shimmer = activity.findViewById<View>(R.id.vipShimmer)
        val setting = activity.findViewById<View>(R.id.imgSetting)
        // Both conditions are needed: the visible shimmer shows the package answer has arrived,
        // and the listener shows the settings click is bound.
        waitUntil { shimmer.visibility == View.VISIBLE && setting.hasOnClickListeners() }
        // the package's premium icon is subscribed
        assertEquals(View.VISIBLE, shimmer.visibility)
        assertTrue(setting.performClick())
        // nextStartedActivity removes the intent from the shadow's queue, so each started intent
        // can be read only once.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theTabsAchievementsOpenTheBadgeList() {
        val app = RuntimeEnvironment.getApplication()
        // CertificateNavigator is registered only for this test, before the tab is opened.
        ServiceLocator.registerClasses(mapOf(CertificateNavigator::class.java to LTPlugin::class.java))
        ServiceLocator.register(app, CertificateNavigator::class.java)
        val activity = openTab()
        val name = app.getString(R.string.profile_tab_achievements)
        val found = ArrayList<View>().apply { activity.window.decorView.findViewsWithText(this, name, View.FIND_VIEWS_WITH_TEXT) }
        // single fails unless exactly one TextView carries exactly the achievements title; its
        // parent is the clickable entrance.
        val entrance = found.filterIsInstance<TextView>().single { it.text.toString() == name }.parent as View
        waitUntil { entrance.hasOnClickListeners() }
        assertTrue(entrance.performClick())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MyAchievementsActivity::class.java.name, started.component?.className)
        // The achievements screen is built from the very intent the tab started. Its theme is set
        // before setup() because onCreate inflates views that need the theme's attributes.
        val screen = Robolectric.buildActivity(MyAchievementsActivity::class.java, started)
                .apply { get().setTheme(R.style.AppTheme) }.setup().visible().get()
        // Runs the main-thread work queued by onCreate, such as fragment transactions, so the
        // BadgeListFragment exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.supportFragmentManager.fragments.filterIsInstance<BadgeListFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.badge_list_recycler_view)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // the start-data's two groups: title, the upgrade group (Talker, Speaker), divider, title, Night owl
        assertEquals(5, list.adapter!!.itemCount)
        // isShown is true only when every ancestor is visible too, so this checks that the list is
        // on screen and not merely filled.
        assertTrue(list.isShown)
    }

    /** The view of the tab that shows [name]: the text itself, or the entrance or row that holds it. */
    private fun entry(activity: BaseActivity, name: String, holder: Boolean = true): View {
        val found = ArrayList<View>().apply { activity.window.decorView.findViewsWithText(this, name, View.FIND_VIEWS_WITH_TEXT) }
        // single throws when the text appears zero or several times, so each name passed in must
        // be unique on the tab.
        val text = found.filterIsInstance<TextView>().single { it.text.toString() == name }
        // With holder = false the TextView itself is returned, for entries such as Details and
        // Copy where the text is the clickable view.
        return if (holder) text.parent as View else text
    }

    @Test
    fun theTabsRowsAndCardsOpenWhatTheirHandlersOpen() {
        val app = RuntimeEnvironment.getApplication()
        // OrderApi is registered for the order center row before the tab is opened.
        ServiceLocator.registerClasses(mapOf(OrderApi::class.java to OrderPlugin::class.java))
        ServiceLocator.register(app, OrderApi::class.java)
        val activity = openTab()
        // entry runs before any waiting, so these three texts must already be in the layout when
        // openTab returns.
        val orderCenter = entry(activity, "Order center")
        val details = entry(activity, "Details", holder = false)
        val liveClass = entry(activity, "Live class")
        // the start-data's bell package is bought, with its live class: the bell card shows it once
        // its details are open (open only the first time the package is seen)
        waitUntil { orderCenter.hasOnClickListeners() && details.isShown }
        // Details is clicked only when the live class is still hidden, so the test passes whether
        // or not the card starts out open.
        if (!liveClass.isShown) assertTrue(details.performClick())
        waitUntil { liveClass.isShown }
        assertTrue(liveClass.isShown)
        // Each click is followed at once by reading its intent, so every assertion consumes the
        // matching intent from the queue.
        assertTrue(orderCenter.performClick())
        assertEquals(OrderCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(liveClass.performClick())
        assertEquals(ClassRoomActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // the copy beside the login id puts the id on the clipboard
        val id = activity.findViewById<TextView>(R.id.tvLoginId).text.toString().substringAfter(": ")
        assertTrue(entry(activity, "Copy", holder = false).performClick())
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The !! makes the test fail outright if the copy put nothing on the clipboard.
        assertEquals(id, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun theTabsWeeklyReportOpensTheLatestReport() {
        val app = RuntimeEnvironment.getApplication()
        // the tab keeps the latest report after it has told home's tab bar of its dot
        ServiceLocator.registerClasses(mapOf(WebNavigator::class.java to WebPlugin::class.java, HomeApi::class.java to HomePlugin::class.java))
        ServiceLocator.register(app, WebNavigator::class.java)
        ServiceLocator.register(app, HomeApi::class.java)
        val activity = openTab()
        val weekly = entry(activity, "Weekly report")
        // The click is repeated each turn because it starts nothing until the tab holds the latest
        // report. peekNextStartedActivity leaves the intent in the queue, so it can still be read
        // below.
        waitUntil { weekly.performClick() && shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started?.component?.className)
        // The expected URL is a fixed string; it is not built from server.port().
        assertEquals("http://127.0.0.1:8080/study_report/weekly/20261207", started.getStringExtra(WebViewActivity.EXTRA_URL))
    }
}
