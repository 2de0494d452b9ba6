/*
 * Checks that ViewPathBuilder.getViewPath still returns a path for an anonymous View subclass
 * sitting second in an unattached FrameLayout.
 */
package com.liulishuo.thanos.user.behavior

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewPathBuilderTest {

    @Test
    fun aViewOfAnAnonymousClassStillGetsAPath() {
        val context = RuntimeEnvironment.getApplication()
        val button = object : View(context) {}
        FrameLayout(context).apply { addView(View(context)); addView(button) }

        // The class part reads null and the index reads "-" for this anonymous view.
        assertEquals("/MainWindow/null[-]", ViewPathBuilder.getViewPath(button).first)
    }
}
