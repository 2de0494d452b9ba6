package com.liulishuo.lingodarwin.ui.widget

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The flake background lets flakes fall inside itself (the first emitter's drawing layer at once;
 * the other five follow 500 ms apart) and takes them all away on release.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParticleBgViewTest {

    @Test
    fun flakesFallInsideTheViewUntilReleased() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        val view = ParticleBgView(activity).apply { id = View.generateViewId() }
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()

        view.playParticles(activity)
        assertEquals(2, view.childCount)

        view.releaseParticles()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, view.childCount)
    }
}
