/*
 * Points DWApi at a StandInServer and opens the weekly prize draw on a BaseActivity. It collects
 * each Boolean the create observable emits and takes the dialog Robolectric saw shown last.
 * waitFor runs the main looper until a view shows the expected state. A click then closes the
 * dialog, and the emitted result must be true after a loaded prize and false after a refused draw.
 */
package com.liulishuo.lingodarwin.checkin.dialog

import android.app.Application
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.roadmap.api.SourceType
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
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
import org.robolectric.shadows.ShadowDialog

/**
 * The week's prize draw as the weekly check-in opens it (CheckInPrizeDialog.create, WEEKLY): the
 * server's prize is shown and its button closes the dialog as loaded; a refused draw shows the
 * retry and closes as not loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckInPrizeDialogTest {
    private var server: StandInServer? = null

    @After
    fun tearDown() {
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun draw(data: Path, results: MutableList<Boolean>): Dialog {
        quietLogs()
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme)
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        CheckInPrizeDialog.create(activity, SourceType.WEEKLY).subscribe { results.add(it) }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Polls for up to 10 s, running the main looper and sleeping 20 ms so replies from other
     * threads can land. It ends with an assertion, so a timeout fails here and not at a later,
     * less clear check.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun theServersPrizeIsShownAndItsButtonCloses() {
        val results = mutableListOf<Boolean>()
        val dialog = draw(Paths.get("src/test/resources/start-data"), results)
        val submit = dialog.findViewById<TextView>(R.id.submit_btn)
        // The button reading "Use it" marks the prize as loaded; the prize texts are checked only
        // after that.
        waitFor { submit.text.toString() == "Use it" }
        assertEquals("You won 7 days of Darwin", dialog.findViewById<TextView>(R.id.draw_prize_title).text.toString())
        assertEquals("Darwin membership", dialog.findViewById<TextView>(R.id.draw_prize_content).text.toString())
        assertEquals("Valid for a week", dialog.findViewById<TextView>(R.id.draw_prize_notice).text.toString())

        submit.performClick()
        // Idling runs what the click posted, so the result is emitted before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), results)
    }

    @Test
    fun aRefusedDrawShowsTheRetryAndClosesAsNotLoaded() {
        val data = Files.createTempDirectory("lottery")
        Files.write(data.resolve("account.json"), """{"paths": ["/ncc/lottery"], "fields": {"never": "sent"}}""".toByteArray())
        val results = mutableListOf<Boolean>()
        val dialog = draw(data, results)
        // The retry button is looked up inside loading_layout, so a retry id elsewhere in the
        // dialog cannot match.
        val retry = dialog.findViewById<View>(R.id.loading_layout).findViewById<View>(R.id.retry_btn)
        waitFor { retry.visibility == View.VISIBLE }

        dialog.findViewById<View>(R.id.btn_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing after a failed load emits false, once.
        assertEquals(listOf(false), results)
    }
}
