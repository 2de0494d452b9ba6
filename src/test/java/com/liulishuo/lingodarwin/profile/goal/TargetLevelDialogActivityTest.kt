/*
 * Tests the target level dialog, launched from a plain Activity host with
 * TargetLevelDialogActivity.launch(host, 3, 5, 100) against a server on start-data started in
 * setUp. The first test moves the seek bar to the current level and above it to toggle the confirm
 * button. It then confirms, polls until the dialog finishes, and reads the result code and level
 * extra. The second test restarts the server on a temp directory whose account.json names the
 * target-level path. It confirms, and after a fixed round of looper runs finds the dialog still
 * open with RESULT_CANCELED.
 */
package com.liulishuo.lingodarwin.profile.goal

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.SeekBar
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.standin.StandInServer
import com.liulishuo.ui.widget.TargetLevelSeekBar
import com.liulishuo.ui.widget.TargetLevelView
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The target level dialog as the learning plan opens it (TargetLevelDialogActivity.launch):
 * only levels above the current one can be confirmed, and a confirmed level is saved on the
 * stand-in server and handed back as the result; a refused save keeps the dialog open with no result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TargetLevelDialogActivityTest {
    /**
     * lateinit var because the refused-save test replaces it with a server on another directory;
     * tearDown stops whichever server is current.
     */
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        // The relative path is resolved against the test's working directory.
        server = StandInServer(File("src/test/resources/start-data").toPath(), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun open(): TargetLevelDialogActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Going by the assertions below, 3 is the current level and 5 the level the dialog opens
        // on.
        TargetLevelDialogActivity.launch(host, 3, 5, 100)
        // launch starts the dialog for a result, so its intent comes from
        // nextStartedActivityForResult.
        val request = shadowOf(host).nextStartedActivityForResult
        return Robolectric.buildActivity(TargetLevelDialogActivity::class.java, request.intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    @Test
    fun onlyHigherLevelsCanBeConfirmedAndTheConfirmedOneIsSaved() {
        val dialog = open()
        val confirm = dialog.findViewById<TextView>(R.id.confirm)
        // The seek bar is taken as the TargetLevelView's first child.
        val seekBar = (dialog.findViewById<TargetLevelView>(R.id.targetLevelView).getChildAt(0) as SeekBar)
        assertTrue(seekBar is TargetLevelSeekBar)
        // opens on the previewed level
        assertTrue(confirm.isEnabled)
        assertEquals("Level 5", dialog.findViewById<TextView>(R.id.levelDesc).text.toString())

        // Level is progress plus one: progress 2 is level 3, and progress 6 is level 7, the value
        // expected in the result extra.
        seekBar.progress = 2 // level 3, the current one
        assertFalse(confirm.isEnabled)
        seekBar.progress = 6 // level 7
        assertTrue(confirm.isEnabled)

        // The dialog finishes only after the save is answered, so the loop below waits up to 5
        // seconds for isFinishing.
        confirm.performClick()
        val deadline = System.currentTimeMillis() + 5_000
        while (!dialog.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(dialog.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).resultCode)
        // The default 0 makes a missing extra fail rather than match.
        assertEquals(7, shadowOf(dialog).resultIntent.getIntExtra(TargetLevelDialogActivity.resultKey, 0))
    }

    @Test
    fun aRefusedSaveKeepsTheDialogOpenWithNoResult() {
        val data = Files.createTempDirectory("target")
        Files.write(data.resolve("account.json"), """{"paths": ["/ncc/learning_goals/target_level"], "fields": {"never": "sent"}}""".toByteArray())
        // The start-data server is stopped before the field is replaced, since tearDown only stops
        // the server the field holds.
        server.stop()
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        val dialog = open()
        dialog.findViewById<TextView>(R.id.confirm).performClick()
        // There is no event to wait for, so a fixed 50 rounds of running the looper and sleeping
        // 20 ms give the refused save time to be handled.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertFalse(dialog.isFinishing)
        // RESULT_CANCELED is expected because no result was set while the save was refused.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).resultCode)
    }
}
