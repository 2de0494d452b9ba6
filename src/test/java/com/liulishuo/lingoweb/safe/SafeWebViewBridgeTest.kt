/*
 * Tests JsMethodHandler, which serves a page's prompt() messages. getScriptBody builds the
 * JavaScript that puts an object on window with one function for each @JavascriptInterface method.
 * isJsMessage and parseMessage recognise a prompt text that starts with MESSAGE_PREFIX and read
 * its obj, method and args. invoke calls the matching method and returns JSON holding either
 * "result" or "error".
 */
package com.liulishuo.lingoweb.safe

import android.app.Application
import android.webkit.JavascriptInterface
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A page's call through prompt() reaching the exposed object's method, as SafeWebView's chrome client hands it over. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SafeWebViewBridgeTest {

    /**
     * greet and fail are annotated, and hidden is not, so hidden must stay out of both the script
     * and invoke.
     */
    class Api {
        @JavascriptInterface
        fun greet(name: String, times: Int) = "hi $name".repeat(times)

        @JavascriptInterface
        fun fail(): String = throw IllegalStateException("no token")

        fun hidden() = "not exposed"
    }

    /**
     * Exposes the Api object to the page under the name "AndroidApi".
     */
    private val handler = JsMethodHandler(Api(), "AndroidApi")

    /**
     * Checks that the prompt text is recognised, parses it and checks that the callback name is
     * the obj field. It then invokes with no WebView and parses the JSON answer.
     */
    private fun call(message: String): JSONObject {
        assertTrue(JsMethodHandler.isJsMessage(message))
        val payload = JsMethodHandler.parseMessage(message)
        assertEquals("AndroidApi", JsMethodHandler.getCallbackName(payload))
        return JSONObject(handler.invoke(null, payload))
    }

    @Test
    fun `a call from the page runs the exposed method and returns its result`() {
        val script = handler.getScriptBody()
        assertTrue(script.contains("window[\"AndroidApi\"]=o;"))
        assertTrue(script.contains("o[\"greet\"]"))
        assertFalse(script.contains("hidden"))

        // The args array is matched by count to greet(String, Int), so 2 repeats the greeting
        // twice.
        val answer = call(JsMethodHandler.MESSAGE_PREFIX + """{"obj":"AndroidApi","method":"greet","args":["Ann",2]}""")
        assertEquals("hi Annhi Ann", answer.getString("result"))
    }

    @Test
    fun `unknown methods, wrong arguments and failures answer an error`() {
        // A method without the annotation is not found, and the error gives the name and the
        // argument count.
        assertEquals("no method hidden with 0 arguments",
            call(JsMethodHandler.MESSAGE_PREFIX + """{"obj":"AndroidApi","method":"hidden","args":[]}""").getString("error"))
        // greet called with one argument matches no exposed method and answers with an error.
        assertTrue(call(JsMethodHandler.MESSAGE_PREFIX + """{"obj":"AndroidApi","method":"greet","args":["Ann"]}""").has("error"))
        // With no args key, fail is called with zero arguments, and its exception message becomes
        // the error.
        assertEquals("no token",
            call(JsMethodHandler.MESSAGE_PREFIX + """{"obj":"AndroidApi","method":"fail"}""").getString("error"))
        // Text without the prefix is not a bridge message.
        assertFalse(JsMethodHandler.isJsMessage("plain prompt text"))
    }
}
