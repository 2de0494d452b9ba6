/*
 * Robolectric tests of UserEvaluationDialog, hosted in a small BaseActivity with MMKV served by
 * ShadowMMKV. The first case shows the dialog three times and expects the show count in
 * KeyValueStorage to stop at two, with the last show time stamped at or after the test began. The
 * second case sets a three-star rating and expects the stars to lock and the market button to
 * appear with the bad-rating feedback text.
 */
package com.liulishuo.overlord.home.dialog

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowMMKV::class],
    instrumentedPackages = ["com.tencent.mmkv"]
)
class UserEvaluationDialogTest {

    /**
     * AppTheme is applied before super.onCreate, so the dialog's views resolve the app's theme
     * attributes.
     */
    class HostActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    @Before
    fun setUp() {
        quietLogs()
        // AppContext is given the application before any dialog or KeyValueStorage call.
        AppContext.setApp(RuntimeEnvironment.getApplication())
    }

    @Test
    fun showsAreCountedUpToTwoAndTheLastShowTimeIsKept() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Taken before any show, so the stored last-show time must be no earlier than this.
        val before = System.currentTimeMillis()

        // Each of the three shows is dismissed at once, and the third still leaves the stored
        // count at 2.
        repeat(3) { UserEvaluationDialog.show(activity).dismiss() }

        assertEquals(2, KeyValueStorage.getInt("key.mmkv.show.evaluation.dialog.num", 0))
        assertTrue(KeyValueStorage.getLong("key.mmkv.last.show.evaluation.dialog.time", 0) >= before)
    }

    @Test
    fun aLowRatingOffersFeedbackAndLocksTheStars() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = UserEvaluationDialog.show(activity)
        val stars = dialog.findViewById<SimpleRatingBar>(R.id.rateView)
        val button = dialog.findViewById<TextView>(R.id.goMarketBtn)
        // Before any rating, the market button is hidden.
        assertEquals(View.GONE, button.visibility)

        // Setting the rating in code is expected to reach the dialog's rating handling, as the
        // assertions that follow check.
        stars.rating = 3f

        assertFalse(stars.isEnabled)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(activity.getString(R.string.home_user_evaluation_comment_for_bad), button.text.toString())
    }
}
