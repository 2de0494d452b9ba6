/*
 * Hosts the profile fragment, obtained through PluginManager's ProfileApi, in a bare BaseActivity
 * against a StandInServer. It waits until the package answer has arrived or a set time has passed,
 * taps the invite entry, and checks which activity, if any, the tap started. setUp sets up global
 * state: the app context, an emptied SkuPackageManager cache, ServiceLocator registrations and a
 * saved logged-in user. tearDown undoes each of these so that static state does not reach other
 * tests. The server starts in tapInvite, because each test picks its own data folder.
 */
package com.liulishuo.lingodarwin.profile.invite

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.PageTimer
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.web.WebPlugin
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.PluginManager
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.BellPackage
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.profile.api.ProfileApi
import com.liulishuo.profile.api.SkuPackage
import com.liulishuo.standin.StandInServer
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The profile tab's invite entry: with an active bell package beside the unexpired darwin package
 * the chooser opens and shows its title; when the package answer is refused no chooser opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChooseToInviteTest {
    /**
     * Nullable because it is created only in tapInvite; tearDown stops it only if a test started
     * it.
     */
    private var server: StandInServer? = null
    private lateinit var registrations: ServiceLocatorSnapshot

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        SkuPackageManager.clearCache()
        // The snapshot is taken before anything is registered, so restore in tearDown brings
        // ServiceLocator back to its earlier contents.
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(NccNavigator::class.java to ProfilePlugin::class.java,
            LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java, WebNavigator::class.java to WebPlugin::class.java))
        ServiceLocator.register(app, NccNavigator::class.java)
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, WebNavigator::class.java)
        // A saved user with login 42 lets the profile page run as logged in; tearDown logs it out
        // through the same API.
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        (PageTimer::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server?.stop()
        SkuPackageManager.clearCache()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /** Opens the tab against [data] and taps its invite entry once the package answer is in. */
    private fun tapInvite(data: Path, answered: () -> Boolean): BaseActivity {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        // A plain BaseActivity hosts the fragment, and commitNow adds it synchronously, so its
        // views exist before polling starts.
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val page = PluginManager.safeGet(ProfileApi::class.java).obtainProfileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The budget is 20 seconds. Each round uses idleFor, which also advances the looper clock
        // by 20 ms so that delayed posts run. The loop ends without asserting, so the tap happens
        // either way, and the refused case relies on that.
        val deadline = System.currentTimeMillis() + 20_000
        while (!answered() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // the entry is the clickable view around its name
        var invite: View = activity.window.decorView.find(activity.getString(R.string.invite_friends_for_gift))!!
        while (!invite.hasOnClickListeners()) invite = invite.parent as View
        invite.performClick()
        return activity
    }

    /**
     * A depth-first search in child order that returns the first TextView whose text equals the
     * given string, or null.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).find(text) }.firstOrNull()
        else -> null
    }

    @Test
    fun anActiveBellPackageOpensTheChooser() {
        val data = Files.createTempDirectory("invite")
        val gson = Gson()
        // Keeps the darwin part of the shared start data and replaces only the bell part.
        val sku = gson.fromJson(File("src/test/resources/start-data/GET/package.json").readText(), SkuPackage::class.java)
        // In seconds. The bell package gets two times: one day (86,400 s) before now and thirty
        // days after. With now = 1,000,000 those are 913,600 and 3,592,000.
        val now = System.currentTimeMillis() / 1000
        val bell = BellPackage(true, 1, now - 86_400, now + 30 * 86_400, true, false)
        Files.createDirectories(data.resolve("GET"))
        Files.write(data.resolve("GET/package.json"), gson.toJson(SkuPackage(sku.darwin, bell)).toByteArray())

        // The answer counts as in once SkuPackageManager holds a bell package.
        val activity = tapInvite(data) { SkuPackageManager.getBellPackage() != null }

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ChooseToInviteActivity::class.java.name, intent.component?.className)
        val chooser = Robolectric.buildActivity(ChooseToInviteActivity::class.java, intent).setup().get()
        // Idling runs the chooser's posted work before its title is looked for.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(chooser.window.decorView.find(chooser.getString(R.string.invite_friends_for_gift)))
    }

    @Test
    fun aRefusedPackageOpensNoChooser() {
        // an empty data folder: the stand-in refuses the package (404); the invites page's address
        // is not in the config, so nothing opens
        // a second of the main looper's clock, so that a slow machine still binds the page first
        val started = SystemClock.uptimeMillis()
        // Under Robolectric, uptimeMillis moves as idleFor advances the looper, so this ends after
        // about fifty 20 ms rounds, however fast the machine is.
        val activity = tapInvite(Files.createTempDirectory("invite")) { SystemClock.uptimeMillis() - started > 1_000 }
        // Null means the tap started no activity at all.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
