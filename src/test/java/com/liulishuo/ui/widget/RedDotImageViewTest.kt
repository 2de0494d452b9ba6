/*
 * Measures a new red-dot image view that has no image set, using an UNSPECIFIED spec of size 0
 * both ways, and expects a measured width of 0 rather than an exception.
 */
package com.liulishuo.ui.widget

import android.app.Activity
import android.app.Application
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RedDotImageViewTest {

    @Test
    fun measuresBeforeItsImageIsSet() {
        val view = RedDotImageView(Robolectric.buildActivity(Activity::class.java).setup().get())
        val spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

        view.measure(spec, spec)

        assertEquals(0, view.measuredWidth)
    }
}
