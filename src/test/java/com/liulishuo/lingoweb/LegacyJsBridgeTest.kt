/*
 * Tests LegacyJsBridge.invoke, which finds the @JavascriptMethod with the given name and runs it.
 * Its params are passed as a JSONObject or, for other parameter types, converted by the added
 * GsonConverterFactory2. The bridge writes callback(error, result) as a script. Scripts go
 * straight into scripts, and the executor runs work on the calling thread, so each result can be
 * checked right after invoke returns.
 */
package com.liulishuo.lingoweb

import android.app.Application
import com.liulishuo.lingoweb.gsonconverter.GsonConverterFactory2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A page's AndroidApi.invoke(method, params, callback) running the annotated native method and calling back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyJsBridgeTest {

    data class Event(val name: String, val count: Int)

    /**
     * The second constructor argument runs each Runnable immediately, so invoke has finished its
     * callback before it returns.
     */
    class Bridge(scripts: MutableList<String>) : LegacyJsBridge({ scripts.add(it) }, { it.run() }) {
        @JavascriptMethod("echo")
        fun echo(params: JSONObject): JSONObject = params.put("seen", true)

        @JavascriptMethod("track")
        fun track(event: Event): String = "${event.name}x${event.count}"

        @JavascriptMethod("boom")
        fun boom(): String = throw IllegalStateException("broken")
    }

    private val scripts = mutableListOf<String>()
    private val bridge = Bridge(scripts).apply { addConvertFactory(GsonConverterFactory2()) }

    @Test
    fun `the named method runs with the parsed params and its result reaches the js callback`() {
        bridge.invoke("echo", """{"a":1}""", "cb_1")
        // The callback receives a null error, then the result as compact JSON: the params with
        // "seen" added.
        assertEquals("""cb_1(null,{"a":1,"seen":true})""", scripts.single())

        bridge.invoke("track", """{"name":"open","count":2}""", "cb_2")
        // A String result is sent as a quoted JSON string.
        assertEquals("cb_2(null,\"openx2\")", scripts.last())
    }

    @Test
    fun `unknown methods and failures answer the callback with an error, a missing callback gets nothing`() {
        bridge.invoke("nope", "{}", "cb_3")
        assertEquals("""cb_3({"message":"can not find method nope"},null)""", scripts.last())

        bridge.invoke("boom", "", "cb_4")
        // Only the start is checked: an error object whose message is the exception's message.
        assertTrue(scripts.last(), scripts.last().startsWith("""cb_4({"message":"broken"}"""))

        val before = scripts.size
        // A callback named "undefined" gets no script at all.
        bridge.invoke("echo", "{}", "undefined")
        assertEquals(before, scripts.size)
    }
}
