/*
 * Shows PremiumRightsDialog over a bare BaseActivity against a StandInServer that serves both the
 * API and the static config from one folder. show starts the server, sets both base URL
 * properties, and, when asked, first loads the darwin package into SkuPackageManager, waiting
 * until it is set. Tests then wait for the rights list or for the retry button. tearDown stops the
 * server, clears the cached package, and clears both properties.
 */
package com.liulishuo.lingodarwin.profile.premium

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.standin.StandInServer
import java.io.File
import java.nio.file.Files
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
 * The premium rights dialog (the profile tab's premium icon): it lists the rights of the user's
 * darwin package that are subscribed, from the premium config on the static server, and a refused
 * answer leaves the dialog's loading layout on its error state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumRightsDialogTest {
    private var server: StandInServer? = null
    /**
     * A getter, so each use gets the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
    }

    @After
    fun tearDown() {
        server?.stop()
        SkuPackageManager.clearCache()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        System.clearProperty("lingodarwin.static.baseUrl")
    }

    private fun show(data: File, loadPackage: Boolean): PremiumRightsDialog {
        server = StandInServer(data.toPath(), 0).apply { start() }
        val url = "http://127.0.0.1:${server!!.port()}/"
        System.setProperty(DWApi.BASE_URL_PROPERTY, url)
        // Both properties point at the same server, so one data folder answers the package request
        // and the premium config.
        System.setProperty("lingodarwin.static.baseUrl", url)
        if (loadPackage) {
            // subscribe() starts the fetch; the wait below blocks until the package is cached, so
            // the dialog can read it.
            SkuPackageManager.fetchSkuPackage().subscribe()
            waitFor { SkuPackageManager.darwinPackage != null }
        }
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        return PremiumRightsDialog(activity, null).apply { show() }
    }

    /**
     * Allows up to 30 seconds and asserts at the end, so a wait that never comes true fails the
     * test here.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun listsTheSubscribedRights() {
        val dialog = show(File("src/test/resources/start-data"), loadPackage = true)
        val list = dialog.findViewById<RecyclerView>(R.id.rightsRecyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // homework and emi are subscribed; not the unsubscribed live class, nor libra, which the package lacks
        val titles = (0 until list.adapter!!.itemCount).map {
            (list.adapter as PremiumRightsDialog.SupremeRightsAdapter).getItem(it).title
        }
        assertEquals(listOf("Homework review", "Courses in English"), titles)
        assertEquals(View.VISIBLE, dialog.findViewById<TextView>(R.id.tvExpiryDate).visibility)
        // the premium icon runs to 2100, far beyond the week in which the deadline shows
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.tvDeadline).visibility)
        val adapter = list.adapter as PremiumRightsDialog.SupremeRightsAdapter
        // A holder for position 1 is created and bound directly, so the check doesn't depend on
        // the list having laid out that row.
        val emi = adapter.createViewHolder(list, adapter.getItemViewType(1)).also { adapter.bindViewHolder(it, 1) }
        assertEquals("3 courses left", emi.itemView.findViewById<TextView>(R.id.tvCourseRemains).text.toString())
    }

    @Test
    fun aRefusedConfigShowsTheLoadError() {
        // An empty folder and no package load, so the config request fails.
        val dialog = show(Files.createTempDirectory("profile-premium").toFile(), loadPackage = false)
        val retry = dialog.findViewById<View>(R.id.retry_btn)
        waitFor { retry.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.load_failed_click_retry), dialog.findViewById<TextView>(R.id.tips_tv).text.toString())
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.tvTitle).visibility)
        // A null adapter shows the list was never filled.
        assertEquals(null, dialog.findViewById<RecyclerView>(R.id.rightsRecyclerView).adapter)
    }
}
