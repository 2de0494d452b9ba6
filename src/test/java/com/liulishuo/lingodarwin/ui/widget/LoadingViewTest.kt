package com.liulishuo.lingodarwin.ui.widget

import android.app.Application
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** After an error, tapping the message goes back to loading and calls the retry once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingViewTest {

    @Test
    fun tappingTheErrorRetries() {
        val view = LoadingView(RuntimeEnvironment.getApplication())
        var retries = 0
        view.setRetryCallback { retries++ }

        view.showError()
        // The message has no id lookup here; it is taken as the first TextView child of the view.
        val message = (0 until view.childCount).map { view.getChildAt(it) }.first { it is TextView }
        assertEquals(View.VISIBLE, message.visibility)
        // The click runs the retry callback once and hides the message again.
        message.performClick()

        assertEquals(1, retries)
        assertEquals(View.GONE, message.visibility)
        // showContent hides the whole LoadingView, not only its message.
        view.showContent()
        assertEquals(View.GONE, view.visibility)
    }
}
