package com.liulishuo.lingodarwin.center.base

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import io.reactivex.disposables.Disposables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseActivityTest {

    @Before
    fun quiet() = quietLogs()

    /** A screen as the app writes them (LauncherActivity): ums context and disposables in onCreate. */
    class ScreenActivity : BaseActivity() {
        val work = Disposables.empty()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            supportDiscolourStatusBar()
            initUmsContext("launch", "launcher", "from" to null)
            addDisposable(work)
        }

        fun back() = handleFragmentOnBackPressed()
    }

    class PlainTransitionActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }

        override fun unifiedTransition() = false
    }

    @Test
    fun screenKeepsItsUmsContextAndReleasesItsWorkWhenDestroyed() {
        val controller = Robolectric.buildActivity(ScreenActivity::class.java).setup()
        val activity = controller.get()

        val context = activity.cloneUmsActionContext()
        assertEquals("launch", context["category"])
        assertEquals("launcher", context["page_name"])
        assertEquals("", context["from"])
        assertFalse(activity.work.isDisposed)

        controller.pause().stop().destroy()
        assertTrue(activity.work.isDisposed)
    }

    @Test
    fun finishSlidesBackUnlessTheScreenKeepsTheSystemTransition() {
        val screen = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        screen.finish()
        assertEquals(R.anim.in_from_left, shadowOf(screen).pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.out_from_right, shadowOf(screen).pendingTransitionExitAnimationResourceId)

        val plain = Robolectric.buildActivity(PlainTransitionActivity::class.java).setup().get()
        plain.finish()
        assertEquals(-1, shadowOf(plain).pendingTransitionEnterAnimationResourceId)
    }

    class BackFragment(private val handles: Boolean) : Fragment(), BackPressHandler {
        var asked = false
        override fun onBackPressed(): Boolean {
            asked = true
            return handles
        }
    }

    @Test
    fun everyBackPressHandlerFragmentIsAskedAndOneThatHandlesItWins() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        val handling = BackFragment(true)
        val passing = BackFragment(false)
        activity.supportFragmentManager.beginTransaction()
            .add(handling, "handling").add(passing, "passing").commitNow()

        assertTrue(activity.back())
        assertTrue(handling.asked)
        assertTrue(passing.asked)
    }

    @Test
    fun aDialogShownAfterTheScreenSavedItsStateIsSkipped() {
        val controller = Robolectric.buildActivity(ScreenActivity::class.java).setup()
        controller.pause().stop()
        val manager = controller.get().supportFragmentManager
        assertTrue(manager.isStateSaved)

        BaseDialogFragment().show(manager, "late")
        manager.executePendingTransactions()
        assertEquals(null, manager.findFragmentByTag("late"))
    }
}
