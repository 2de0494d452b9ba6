/*
 * Inflates a navigation bar layout, asks UiDataBinderMapper for its binding by layout id, sets a
 * title and a back listener, then checks the views and the mapper's lookups by tag and by foreign
 * layout.
 */
package com.liulishuo.lingodarwin.ui.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.UiDataBinderMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The ui module's binder mapper binds its navigation bar layouts: the title and back listener set
 * on the binding reach the bar; layouts of other modules are not its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiDataBinderMapperTest {

    @Test
    fun bindsTheTitleAndBackOfTheBar() {
        val context = RuntimeEnvironment.getApplication()
        val root = LayoutInflater.from(context).inflate(R.layout.navigation_bar_transparent_back_action, null)
        val mapper = UiDataBinderMapper()

        // The binding is made over the already inflated root, so the assertions below read from
        // that same view tree.
        val binding = mapper.getDataBinder(null, root, R.layout.navigation_bar_transparent_back_action)
        assertTrue(binding is BackNavigationBinding)
        var backs = 0
        (binding as BackNavigationBinding).setTitle("Lessons")
        binding.setOnBackClickListener(View.OnClickListener { backs++ })
        // executePendingBindings applies the title and listener now instead of on the next frame.
        binding.executePendingBindings()

        assertEquals("Lessons", root.findViewById<TextView>(R.id.title).text.toString())
        root.findViewById<View>(R.id.start_main_icon_action).performClick()
        assertEquals(1, backs)
        // getLayoutId maps the layout tag key, written as layout/ followed by the name and _0,
        // back to its resource id.
        assertEquals(R.layout.navigation_bar_white_back_action,
            mapper.getLayoutId("layout/navigation_bar_white_back_action_0"))
        // A layout the mapper does not own gives null rather than a binding.
        assertNull(mapper.getDataBinder(null, root, R.layout.common_toolbar))
    }
}
