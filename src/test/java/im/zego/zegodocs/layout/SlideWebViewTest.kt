/*
 * Exercises a slide web view built on the Robolectric application, with no page loaded, through
 * page flips and its web and Chrome client callbacks. A flip outside a count of 3 reports false at
 * once, while a valid flip moves the current page at once and reports true after 500 ms of
 * main-looper time. A 404 for an image sub-request must not reach the load listener, and a script
 * alert must be answered.
 */
package im.zego.zegodocs.layout

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.liulishuo.thanossdk.api.ThanosApi
import com.liulishuo.thanossdk.api.ThanosApi2
import org.robolectric.RuntimeEnvironment
import im.zego.zegodocs.IZegoDocsViewLoadListener
import im.zego.zegodocs.IZegoDocsViewScrollCompleteListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

        // Page 4 is beyond the 3 pages set above, and page 0 is refused as well; both report false
        // before any looper time passes.
        view.goToPage(4, listener)
        view.goToPage(0, listener)
        assertEquals(listOf(false, false), results)

        view.goToPage(2, listener)
        assertEquals(2, view.getCurrentPageNumber())
        // The completion report is delayed, so it is checked only after 500 ms of looper time,
        // when the list must end with a single true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf(false, false, true), results)
    }

    @Test
    fun aMissingImageDoesNotFailTheDocumentLoad() {
        val codes = mutableListOf<Int>()
        val view = SlideWebView(RuntimeEnvironment.getApplication(), IZegoDocsViewLoadListener { codes.add(it) })
        val image = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("https://docs.example/slides/logo.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        // the web view monitor reads the app state from the SDK, which the app has set up by then
        val saved = ThanosApi2.apiInstance
        ThanosApi2.apiInstance = object : ThanosApi {
            override fun isApplicationForeground() = true
        }
        try {
            // Called directly with a 404 for an image request that is not for the main frame; the
            // listener records each code it gets, and none may arrive.
            view.SlideWebViewClient().onReceivedHttpError(
                view, image, WebResourceResponse("image/png", "utf-8", 404, "Not Found", emptyMap(), null)
            )
        } finally {
            ThanosApi2.apiInstance = saved
        }

        assertEquals(emptyList<Int>(), codes)
    }

    @Test
    fun anAlertIsAnsweredSoThePageScriptGoesOn() {
        val view = SlideWebView(RuntimeEnvironment.getApplication(), null)
        var answered = false

        // The receiver hears both confirm and cancel, so the flag shows only that onJsAlert
        // answered the alert, not how.
        view.SlideChromeClient().onJsAlert(view, "about:blank", "hello", JsResult(JsResult.ResultReceiver { answered = true }))

        assertTrue(answered)
    }
}
