/*
 * Bridges JavaScript calls from a web page to Kotlin handlers and sends replies and events back as
 * JavaScript source text. `invoke` receives each call and moves all work onto `scheduler`. It then
 * runs a matching entry from `methods`, or treats `on.`/`off.` names as listener registration.
 * Every reply is built by `callJs` and handed to `javascriptEvaluator`. The `listeners` map is
 * shared between registrations made in `invoke` and the events sent by `postEvent`, and lifecycle
 * resume and pause are forwarded as `active` and `suspend` events.
 */
package com.liulishuo.lingoweb

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.Gson
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Building blocks for dispatching JavaScript method calls.
 */
open class Bard(
    val methods: Map<String, (Bard, String, (String?, Throwable?) -> Unit) -> Unit>,
    val recognizedEvents: Set<String>,
    private val javascriptEvaluator: (String) -> Unit,
    val context: Context,
    val scheduler: (() -> Unit) -> Unit = ::runOnMainLooper
) : LifecycleObserver {

    /** Event name to the JavaScript listener registered through "on.<event>". */
    private val listeners: MutableMap<String, String> =
        ConcurrentHashMap()

    @JavascriptInterface
    fun invoke(method: String, params: String, callback: String) {
        scheduler {
            try {
                val handler = methods[method]
                if (handler != null) {
                    // The handler gets this bridge, the raw params string and a completion lambda.
                    // That completion schedules the reply again, so the reply goes through
                    // `scheduler` whichever thread the handler finishes on.
                    handler(this, params) { res, err ->
                        scheduler {
                            if (err != null) {
                                Logger.error("error invoking $method($params, $callback)", err)
                            }
                            try {
                                // Arguments are the error JSON, or null, and then the result; a
                                // null is joined as the text `null`, so callJs("cb", null, "1")
                                // produces the call `functionName(cb)` with arguments `null, 1`.
                                callJs(
                                    callback,
                                    err?.let { errorToJsonString(it) },
                                    res
                                )
                            } catch (e: Throwable) {
                                onInvokeError(method, params, callback, e)
                            }
                        }
                    }
                } else if (method.startsWith("on.")) {
                    // A prefix is only checked when no entry in `methods` has that exact name. For
                    // example, `on.active` with params `{"listener":"fn"}` stores active → fn,
                    // replacing any earlier listener for that event. Unparsable params throw here
                    // and reach the outer catch.
                    listeners[method.substring(3)] = JSONObject(params).optString("listener")
                    scheduler {
                        try {
                            callJs(callback)
                        } catch (e: Throwable) {
                            onInvokeError(method, params, callback, e)
                        }
                    }
                } else if (method.startsWith("off.")) {
                    // Removing an event with no listener does nothing, yet the callback is still
                    // answered.
                    listeners.remove(method.substring(4))
                    scheduler {
                        try {
                            callJs(callback)
                        } catch (e: Throwable) {
                            onInvokeError(method, params, callback, e)
                        }
                    }
                } else {
                    // Reached only when no handler matches and the name has neither prefix.
                    handleUnknownMethod(method, params, callback)
                }
            } catch (e: Throwable) {
                onInvokeError(method, params, callback, e)
            }
        }
    }

    open fun handleUnknownMethod(method: String, params: String, callback: String) {
        Logger.debug("unknown method $method($params, $callback)")
        scheduler {
            try {
                callJs(
                    callback,
                    errorToJsonString(
                        IllegalArgumentException("could not find method $method")
                    )
                )
            } catch (e: Throwable) {
                onInvokeError(method, params, callback, e)
            }
        }
    }

    open fun onInvokeError(method: String?, params: String, callback: String, e: Throwable) {
        Logger.error("invalid method call $method($params, $callback)", e)
    }

    /**
     * Returns true as soon as a listener exists; the call itself runs later through `scheduler`,
     * so its failure does not change the result.
     */
    fun postEvent(name: String, params: String = ""): Boolean {
        val listener = listeners[name]
        return if (listener != null) {
            scheduler {
                try {
                    callJs(listener, params)
                } catch (e: Exception) {
                    // Method is null because the event did not come from a JavaScript call.
                    onInvokeError(null, params, listener, e)
                }
            }
            true
        } else {
            false
        }
    }

    @Throws(IOException::class)
    fun callJs(function: String, vararg params: String?) {
        // Params are inserted verbatim and comma-joined, so each must already be valid JavaScript
        // expression text; with no params the call is written with empty parentheses.
        javascriptEvaluator("${functionName(function)}(${params.joinToString(", ")})")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActive() = postEvent("active")

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onSuspend() = postEvent("suspend")

    companion object {
        @JvmStatic
        fun attach(activity: Activity?) = create(activity)

        /** The builder [create] gives for this activity, as Java callers start it. */
        @JvmStatic
        fun with(activity: Activity?) = create(activity)

        // Browser methods are always bound, fit mode only when `activity` is non-null, and default
        // page methods only when `receiveDefaultPageEvents` is true, all with the same
        // `serializer`.
        fun create(
            activity: Activity?,
            state: BardContainerMethods.FitMode.FitModeFactory = BardContainerMethods.FitMode.FitModeFactory.create(),
            receiveDefaultPageEvents: Boolean = true,
            serializer: (Any?) -> String = Gson()::toJson
        ): BardBuilder =
            BardBuilder()
                .bindBrowserMethods(BrowserMethods, serializer)
                .let { builder -> activity?.let { builder.bindContainerFitMode(it, state, serializer) } ?: builder }
                .let { if (receiveDefaultPageEvents) it.bindDefaultPageMethods(serializer) else it }
    }
}
