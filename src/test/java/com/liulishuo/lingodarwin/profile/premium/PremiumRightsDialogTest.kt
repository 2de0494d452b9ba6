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
 * The premium rights dialog (the profile tab's premium icon): a refused answer for the premium
 * config on the static server leaves the dialog's loading layout on its error state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumRightsDialogTest {
    private var server: StandInServer? = null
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
        System.setProperty("lingodarwin.static.baseUrl", url)
        if (loadPackage) {
            SkuPackageManager.fetchSkuPackage().subscribe()
            waitFor { SkuPackageManager.darwinPackage != null }
        }
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        return PremiumRightsDialog(activity, null).apply { show() }
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun aRefusedConfigShowsTheLoadError() {
        val dialog = show(Files.createTempDirectory("profile-premium").toFile(), loadPackage = false)
        val retry = dialog.findViewById<View>(R.id.retry_btn)
        waitFor { retry.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.load_failed_click_retry), dialog.findViewById<TextView>(R.id.tips_tv).text.toString())
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.tvTitle).visibility)
        assertEquals(null, dialog.findViewById<RecyclerView>(R.id.rightsRecyclerView).adapter)
    }
}
