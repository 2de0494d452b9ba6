package im.zego.zegodocs.layout

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import im.zego.zegodocs.IZegoDocsViewScrollCompleteListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SlideWebViewTest {

    @Test
    fun flipsOnlyToPagesOfTheLayoutAndReportsAfterTheDelay() {
        val view = SlideWebView(RuntimeEnvironment.getApplication(), null)
        view.setPageCount(3)
        val results = mutableListOf<Boolean>()
        val listener = object : IZegoDocsViewScrollCompleteListener {
            override fun onScrollComplete(isComplete: Boolean) {
                results.add(isComplete)
            }
        }

        view.goToPage(4, listener)
        view.goToPage(0, listener)
        assertEquals(listOf(false, false), results)

        view.goToPage(2, listener)
        assertEquals(2, view.getCurrentPageNumber())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf(false, false, true), results)
    }
}
