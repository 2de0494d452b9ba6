/*
 * Builds LevelTestSuccessActivity straight from the intent LevelTestActivity would send, with
 * score_level 2 and is_redo true, and checks what its data-bound layout shows. NccNavigator is
 * registered to ProfilePlugin and looked up once before the screen is built. tearDown restores the
 * registrations that existed before the test.
 */
package com.liulishuo.lingodarwin.lt

import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.lt.activity.LevelTestSuccessActivity
import com.liulishuo.lingodarwin.lt.databinding.LevelTestResultBinding
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The level test's result screen as LevelTestActivity opens it after a posted result (its score
 * level and redo flag; the binding component as ProfilePlugin installs it): a redone test scored
 * level 2 shows grade B's art and the refreshing-certificate text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LevelTestSuccessTest {
    /**
     * Captured at construction, so tearDown undoes this test's registrations.
     */
    private val registrations = ServiceLocatorSnapshot()

    @After
    fun tearDown() = registrations.restore()

    @Test
    fun aRedoneTestShowsItsGradeAndTheRefreshingText() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        ServiceLocator.registerClasses(mapOf(NccNavigator::class.java to ProfilePlugin::class.java))
        ServiceLocator.register(app, NccNavigator::class.java)
        // The result is unused: looking the plugin up makes it install its binding component
        // before the layout inflates.
        ServiceLocator.get(NccNavigator::class.java)
        val intent = Intent(app, LevelTestSuccessActivity::class.java).putExtra("score_level", 2).putExtra("is_redo", true)
        val screen = Robolectric.buildActivity(LevelTestSuccessActivity::class.java, intent)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // The layout is the content frame's first child; getBinding returns the binding it was
        // inflated with.
        val binding = DataBindingUtil.getBinding<LevelTestResultBinding>(
            screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        // A redone test shows the refreshing-certificate status, formatted with 0 as its argument.
        assertEquals(screen.getString(R.string.level_test_result_refreshing_certificate, 0), binding.statusText.text.toString())
        // Score level 2 selects grade B's large art; createdFromResId names the resource the
        // drawable was loaded from.
        assertEquals(R.drawable.bg_certificate_b_big, shadowOf(binding.iconImage.drawable).createdFromResId)
    }
}
