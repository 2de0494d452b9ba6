package com.liulishuo.lingodarwin.center.base

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseFragmentTest {

    @Before
    fun quiet() = quietLogs()

    class PageFragment : BaseFragment(R.layout.activity_disk_inspector_error_dialog)

    class HostActivity : FragmentActivity() {
        val page = PageFragment()
        val ran = mutableListOf<String>()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            // As the home tabs do: work asked for before the page shows waits for it.
            page.executeWhenActive { ran += "shown" }
        }
    }

    @Test
    fun pageInflatesItsLayoutAndRunsQueuedWorkOnceShown() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).create().start()
        val host = controller.get()
        assertNotNull(host.page.view)
        assertEquals(emptyList<String>(), host.ran)

        controller.resume()
        assertEquals(listOf("shown"), host.ran)
    }
}
