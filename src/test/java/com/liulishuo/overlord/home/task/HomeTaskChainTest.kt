/*
 * Tests the home task chain's update check. With the server unreachable, CheckForceUpdateTask must
 * emit false. With a local HttpServer answering forceUpdate true, the full chain must finish with
 * Unit after showing an update dialog that stays open when its positive button is pressed. The
 * base URL comes from a system property set in each step; after each test the property is cleared
 * and any server is stopped.
 */
package com.liulishuo.overlord.home.task

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.sun.net.httpserver.HttpServer
import io.reactivex.observers.TestObserver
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
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowMMKV::class],
    instrumentedPackages = ["com.tencent.mmkv"]
)
class HomeTaskChainTest {
    /**
     * Created only in the step that needs a live server, hence the safe call in tearDown.
     */
    private var server: HttpServer? = null

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server?.stop(0)
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /**
     * Pumps the main looper every 10 ms until a value or an error arrives, or 5 s pass. It then
     * idles once more, so posted UI work such as a dialog runs before the checks.
     */
    private fun <T> await(observer: TestObserver<T>): TestObserver<T> {
        val deadline = System.currentTimeMillis() + 5000
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return observer
    }

    @Test
    fun aFailedCheckIsNoForcedUpdateAndAForcedOneShowsOnlyTheUpdateDialog() {
        // Port 9 on localhost is expected to refuse connections, so the check fails and the task
        // emits false.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        await(CheckForceUpdateTask().execute(Unit).test()).assertNoErrors().assertValue(false)

        // Port 0 asks the system for a free port, which is read back from address.port for the
        // base URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/configs/app_update") { exchange ->
                val body = """{"versionCode":999,"forceUpdate":true,"description":"Please update"}""".toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                // The declared length is the byte count of the body, sent before the body is
                // written and the stream closed by use.
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.address.port}/")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()

        // The real-name task would need the login api, which no plugin provides here: had the
        // chain gone on past the update dialog, it would end with an error.
        await(HomeTaskChainFactory().createTaskChain(activity).execute(Unit).test())
            .assertNoErrors().assertValue(Unit)

        // The most recent dialog must be the update AlertDialog, with the server's description as
        // its message.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Please update", dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // For a forced update, pressing the positive button leaves the dialog showing.
        assertTrue(dialog.isShowing)
    }
}
