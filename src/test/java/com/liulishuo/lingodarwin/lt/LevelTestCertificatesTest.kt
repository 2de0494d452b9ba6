/*
 * Opens the certificates list as the profile tab does, against a StandInServer serving start-data,
 * and checks its items and what tapping them starts. The test registers four plugin pairs
 * (certificates, profile navigator, road map, login) so every ServiceLocator lookup in the flow
 * finds an implementation. It then starts the list from a host activity and reads the started
 * intent from the app's shadow. It pumps the main looper until the results load and the list has
 * an adapter, lays the list out at a fixed size so view holders exist, and taps a taken level and
 * an untaken one. tearDown restores the registrations and the app, stops the server and clears the
 * base URL.
 */
package com.liulishuo.lingodarwin.lt

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.lt.activity.LevelTestCertificateDetailActivity
import com.liulishuo.lingodarwin.lt.activity.LevelTestCertificatesActivity
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator
import com.liulishuo.lingodarwin.lt.databinding.AbstractLevelTestResultBinding
import com.liulishuo.lingodarwin.lt.model.LevelTestResultModel
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.lingodarwin.roadmap.RoadMapPlugin
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.standin.StandInServer
import java.nio.file.Paths
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The level test certificates as the profile tab opens them (CertificateNavigator.open through
 * LTPlugin): one thumbnail a level up to the course's top level (7 with no stored version), the
 * taken levels from the stand-in's results; a taken level opens its certificate, an untaken one
 * nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LevelTestCertificatesTest {
    /**
     * Captured at construction, so tearDown undoes the registrations this test makes.
     */
    private val registrations = ServiceLocatorSnapshot()
    private val previousApp = AppContext.getApp()
    private var server: StandInServer? = null

    @After
    fun tearDown() {
        registrations.restore()
        AppContext.setApp(previousApp)
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    @Test
    fun takenLevelsOpenTheirCertificate() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        // Each interface is paired with the plugin class that implements it, then registered for
        // the app before anything asks ServiceLocator for it.
        ServiceLocator.registerClasses(mapOf(CertificateNavigator::class.java to LTPlugin::class.java,
                NccNavigator::class.java to ProfilePlugin::class.java, RoadMapApi::class.java to RoadMapPlugin::class.java,
                LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        listOf(CertificateNavigator::class.java, NccNavigator::class.java, RoadMapApi::class.java, LoginAndRegisterApi::class.java).forEach { ServiceLocator.register(app, it) }
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        ServiceLocator.get(CertificateNavigator::class.java).open(host)
        // The theme is set on the activity before setup so its layout inflates with AppTheme;
        // visible() attaches the window so views can be shown and laid out.
        val screen = Robolectric.buildActivity(LevelTestCertificatesActivity::class.java, shadowOf(app).nextStartedActivity)
                .apply { get().setTheme(R.style.AppTheme) }.setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val deadline = System.currentTimeMillis() + 20_000
        // The adapter is set once the results arrive. Polling lasts up to 20 seconds, advancing
        // the looper 20 ms and sleeping 20 ms each round so the network thread progresses.
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // Seven items: one per level up to the top level, which is 7 when no course version is
        // stored.
        assertEquals(7, list.adapter!!.itemCount)
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1080x3000 to bind the rows used below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        // Positions are zero-based with one level each, so position 1 is level 2.
        val second = DataBindingUtil.getBinding<AbstractLevelTestResultBinding>(list.findViewHolderForAdapterPosition(1)!!.itemView)!!
        assertEquals(screen.getString(R.string.level_test_result_certificate_level_x, 2), second.levelText.text.toString())

        // Position 3 is level 4, which the served results don't include, so the tap starts
        // nothing.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertNull(shadowOf(screen).nextStartedActivity)
        // Level 2 is among the results, so its tap starts the detail screen with its result
        // parcelled under "result".
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(LevelTestCertificateDetailActivity::class.java.name, detail.component?.className)
        val result = detail.getParcelableExtra<LevelTestResultModel>("result")!!
        assertEquals(2, result.level)
        assertEquals(2, result.scoreLevel)
        // The detail screen is built from that same intent, so it shows the parcelled result.
        val certificate = Robolectric.buildActivity(LevelTestCertificateDetailActivity::class.java, detail)
                .apply { get().setTheme(R.style.AppTheme) }.setup().visible().get()
        assertEquals("Level 2", certificate.findViewById<TextView>(R.id.description).text.toString())
    }
}
