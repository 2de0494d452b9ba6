/*
 * Opens the earned-badge screen the way the profile plugin does: NccNavigator.showBadges is called
 * from a BaseActivity host, and the intent it starts is replayed into BadgeAchievedActivity. The
 * test checks the title's count and the list's size, then clicks the show-off button and reads the
 * gallery intent that the share plugin starts. Registrations made here are undone through a
 * ServiceLocatorSnapshot, and AppContext gets back the app it held before.
 */
package com.liulishuo.lingodarwin.profile.achievement

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.share.SharePlugin
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.badge.BadgeSharingGalleryActivity
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.BadgeItem
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.ui.widget.NavigationBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Badges just earned, as the road map shows them through the profile plugin (NccNavigator.showBadges):
 * the screen counts them in its title and lists them; "show off" opens the share plugin's gallery
 * at the first badge, with all three.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BadgeAchievedActivityTest {
    /**
     * Captured when the test instance is built, before this test registers anything, so restore
     * removes those registrations.
     */
    private val registrations = ServiceLocatorSnapshot()
    /**
     * Read at construction too, so tearDown can put back whatever app AppContext held before this
     * test replaced it.
     */
    private val previousApp = AppContext.getApp()

    @After
    fun tearDown() {
        registrations.restore()
        AppContext.setApp(previousApp)
    }

    @Test
    fun theEarnedBadgesAreListedAndShowOffOpensTheGallery() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        // the plugin's reminders are set on the app's context
        AppContext.setApp(app)
        ServiceLocator.registerClasses(mapOf(NccNavigator::class.java to ProfilePlugin::class.java, ShareApi::class.java to SharePlugin::class.java))
        ServiceLocator.register(app, NccNavigator::class.java)
        ServiceLocator.register(app, ShareApi::class.java)
        val from = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // Three badges, each created with the same fields except its name and a time one unit
        // apart; ids 1 to 3 are set after construction through apply.
        val badges = listOf("Early bird", "Streak 7", "Speaker").mapIndexed { i, name ->
            BadgeItem("", name, "rule", "desc", 1_700_000_000L + i, true, "streak", "#FFAA00").apply { id = i + 1 }
        }
        ServiceLocator.get(NccNavigator::class.java).showBadges(from, badges)
        val intent = shadowOf(from).nextStartedActivity
        val screen = Robolectric.buildActivity(BadgeAchievedActivity::class.java, intent)
            .apply { get().setTheme(R.style.AppTheme) }.setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val title = screen.findViewById<NavigationBar>(R.id.badge_detail_navigation_bar).findViewById<TextView>(R.id.title)
        // The title is the congratulation string formatted with the badge count, here 3.
        assertEquals(screen.getString(R.string.badges_achieved_congratulation_title, 3), title.text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, list.adapter?.itemCount)
        // Without an explicit measure and layout, the list would create no rows in this windowless
        // test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // submit_btn is the show-off button; clicking it starts the gallery from the screen.
        screen.findViewById<View>(R.id.submit_btn).performClick()
        val gallery = shadowOf(screen).nextStartedActivity
        assertEquals(BadgeSharingGalleryActivity::class.java.name, gallery.component?.className)
        assertEquals(3, (gallery.getSerializableExtra("badge_item_list_extra") as List<*>).size)
        // Position 0 means the gallery opens at the first badge; the default of -1 would show that
        // the extra is missing.
        assertEquals(0, gallery.getIntExtra("current_position_extra", -1))
    }
}
