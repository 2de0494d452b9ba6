/*
 * Runs StudyBoxDialogActivity under Robolectric against a StandInServer over a fresh temp
 * directory, so a test serves a claim only by writing POST/ncc/awards.json before opening the box.
 * setUp installs DwBindingComponent as the default binding component and points DWApi's base URL
 * at the server. tearDown reverses both and stops the server. openAndContinue opens the box and
 * waits until its progress bar is no longer visible. It then presses continue and returns the
 * screen together with its result intent, which each test checks.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.binding.DwBindingComponent
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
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
 * The milestone's study box as OpenStudyBoxTask opens it (the milestone's name under
 * "study_box_milestone", the binding component the road map plugin installs): the awards claimed
 * from `POST ncc/awards` are shown and continue returns RESULT_OK with the fragment award's
 * minable flag; a refused claim keeps the box shut and returns not minable.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StudyBoxDialogActivityTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer
    /**
     * This holds the previous default binding component, which may be null, and tearDown sets it
     * back unchanged.
     */
    private var component: DataBindingComponent? = null

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        data = Files.createTempDirectory("studybox")
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        component = DataBindingUtil.getDefaultComponent()
        // Layouts are inflated with the same binding component the road map plugin installs.
        DataBindingUtil.setDefaultComponent(DwBindingComponent())
    }

    @After
    fun tearDown() {
        DataBindingUtil.setDefaultComponent(component)
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /** dialog_study_box's root: the live, glossary and fragment sections are its children 1 to 3. */
    private fun box(screen: Activity) = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup

    /** Opens the box, waits for the claim's answer, presses continue and returns the result. */
    private fun openAndContinue(): Pair<StudyBoxDialogActivity, Intent?> {
        // The milestone's name is passed under the extra key the box reads.
        val intent = Intent(RuntimeEnvironment.getApplication(), StudyBoxDialogActivity::class.java)
                .putExtra("study_box_milestone", "M2")
        val screen = Robolectric.buildActivity(StudyBoxDialogActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        // The wait ends when the root's child 7 stops being visible, whether the claim was
        // answered or refused, or after 10 s.
        val progressBar = box(screen).getChildAt(7)
        val until = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < until && progressBar.visibility == View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Continue is pressed whatever the claim's outcome, so both tests reach the result checks
        // below.
        screen.findViewById<View>(R.id.continue_button).performClick()
        // Both a granted and a refused claim finish the screen with RESULT_OK.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        return screen to shadowOf(screen).resultIntent
    }

    @Test
    fun `the claimed awards are shown and continue returns the fragment's minable flag`() {
        val file = data.resolve("POST/ncc/awards.json")
        Files.createDirectories(file.parent)
        // The answer holds two awards, and only the second one carries a fragment, with deposit 40
        // and minable set to true.
        Files.write(file, """{"awards": [
            {"type": 1, "number": 2},
            {"type": 3, "number": 1, "fragment": {"threshold": 100, "deposit": 40, "minable": true}}]}""".toByteArray())

        val (screen, result) = openAndContinue()

        // Child 1 shows and child 2 stays gone with this answer, and child 6's text includes the
        // fragment's deposit of 40.
        assertEquals(View.VISIBLE, box(screen).getChildAt(1).visibility)
        assertEquals(View.GONE, box(screen).getChildAt(2).visibility)
        assertTrue((box(screen).getChildAt(6) as TextView).text.contains("40"))
        assertTrue(result!!.getBooleanExtra("extra_study_box_fragment_minable", false))
    }

    @Test
    fun `a refused claim returns not minable`() {
        // No awards file is written, so the claim request is refused.
        val (_, result) = openAndContinue()

        // The default here is true, so the test passes only if the extra is present and set to
        // false.
        assertFalse(result!!.getBooleanExtra("extra_study_box_fragment_minable", true))
    }
}
