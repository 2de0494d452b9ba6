/*
 * Runs page calls through Bard.invoke(method, params, callbackName). The calls go to handlers
 * registered on BardBuilder, to the built-in on./off. event methods, canIUse and openWithBrowser,
 * and to the annotated methods of a bound LegacyJsBridge. Every answer is a script collected into
 * scripts. Each test idles the main looper before reading scripts, because answers are only
 * delivered once it runs. Expected scripts are built with buildFunctionOrFallback, so the tests do
 * not depend on how it wraps a callback name.
 */
package com.liulishuo.lingoweb

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A page's AndroidApi.invoke(method, params, callback) through Bard: its own handlers, events, and the legacy bridge's methods. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BardTest {

    /**
     * The return type of echo. Its expected serialized form is {"a":1,"seen":true}.
     */
    data class Seen(val a: Int, val seen: Boolean)

    /**
     * The first lambda sends every script the bridge emits into the shared list. The second runs
     * each given Runnable at once on the calling thread.
     */
    class Legacy(scripts: MutableList<String>) : LegacyJsBridge({ scripts.add(it) }, { it.run() }) {
        @JavascriptMethod("echo")
        fun echo(params: JSONObject): Seen = Seen(params.getInt("a"), true)
    }

    private val scripts = mutableListOf<String>()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs everything posted to the main looper, which is where Bard's answers are written.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun fn(name: String) = buildFunctionOrFallback(name)

    @Test
    fun `a bound handler answers the callback, unknown methods answer an error`() {
        val bard = BardBuilder()
            .registerHandler("sum") { _, params, cb -> cb(JSONObject(params).let { (it.getInt("a") + it.getInt("b")).toString() }, null) }
            .createBard(context) { scripts.add(it) }

        bard.invoke("sum", """{"a":1,"b":2}""", "cb1")
        idle()
        // The answer has a null error first and the result second. The handler's string "3" ends
        // up unquoted in the script.
        assertEquals("${fn("cb1")}(null, 3)", scripts.single())

        bard.invoke("nope", "{}", "cb2")
        idle()
        // An unknown method gets an error object carrying code -1 as the first argument.
        assertEquals("""${fn("cb2")}({"message":"could not find method nope", "code": -1})""", scripts.last())
    }

    @Test
    fun `on registers an event listener, off removes it`() {
        val bard = BardBuilder().createBard(context) { scripts.add(it) }

        // on.suspend stores the page function named by "listener". The registration itself is
        // answered with an empty callback call.
        bard.invoke("on.suspend", """{"listener":"onSuspend"}""", "cb")
        idle()
        assertEquals("${fn("cb")}()", scripts.last())
        // onSuspend returns true while a listener is registered and calls that function. After
        // off.suspend it returns false.
        assertTrue(bard.onSuspend())
        idle()
        assertEquals("${fn("onSuspend")}()", scripts.last())

        bard.invoke("off.suspend", "{}", "cb")
        idle()
        assertFalse(bard.onSuspend())
    }

    @Test
    fun `canIUse and the legacy bridge's methods are reachable through the built Bard`() {
        val legacy = Legacy(scripts)
        // Built with no Activity; bind attaches the legacy bridge so its annotated methods can be
        // called through Bard.
        val bard = Bard.create(null).bind(context, legacy)

        bard.invoke("echo", """{"a":1}""", "cb1")
        idle()
        assertEquals("""${fn("cb1")}(null, {"a":1,"seen":true})""", scripts.last())

        // canIUse answers true for a legacy bridge method and for a built-in event name such as
        // on.close, and false for a name neither one knows.
        bard.invoke("canIUse", """{"methodName":"echo"}""", "cb2")
        idle()
        assertEquals("${fn("cb2")}(null, true)", scripts.last())
        bard.invoke("canIUse", """{"methodName":"on.close"}""", "cb3")
        idle()
        assertEquals("${fn("cb3")}(null, true)", scripts.last())
        bard.invoke("canIUse", """{"methodName":"missing"}""", "cb4")
        idle()
        assertEquals("${fn("cb4")}(null, false)", scripts.last())
    }

    @Test
    fun `openWithBrowser opens the address and answers the callback`() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bard = Bard.create(page).bind(page, Legacy(scripts))

        bard.invoke("openWithBrowser", """{"url":"https://example.com/a"}""", "cb")
        idle()
        // The started activity's data is exactly the address taken from the "url" param.
        assertEquals("https://example.com/a", shadowOf(page).nextStartedActivity.dataString)
        assertEquals("${fn("cb")}(null, {})", scripts.last())
    }
}
