package com.liulishuo.lingodarwin.session.activity

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.session.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The tip-ask screen as its launcher opens it: a question under ten characters (after trimming)
 * is refused on the screen with its message, and the screen stays open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TipAskActivityTest {

    @Test
    fun aQuestionUnderTenCharactersIsRefused() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // No image: the screen shows none (an image file would be decoded, which this host cannot do).
        TipAskActivity.start(host, "activity-1", 1, "")
        val activity = Robolectric.buildActivity(TipAskActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()

        activity.findViewById<EditText>(R.id.tip_act_input).setText("  too short  ")
        activity.findViewById<View>(R.id.tip_act_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.tip_ask_input_limit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
