/*
 * Collects named bridge handlers for a Bard and then builds it. Each bind method wraps a group of
 * native method references into handlers that take the page's raw parameter string and a result
 * callback, usually parsing the parameters first and passing results through the given serializer.
 * All handlers go into one shared map by name. Later registrations replace earlier ones with the
 * same name, and the legacy bridge also replaces the scheduler, so the order of bind calls decides
 * which implementation wins.
 */
package com.liulishuo.lingoweb

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.tencent.mm.opensdk.openapi.IWXAPI

@Suppress("unused")
class BardBuilder {
    /**
     * Keyed by the method name the page calls; each handler gets the Bard, the raw parameter
     * string and a callback taking a serialized result or an error.
     */
    private val handlers = mutableMapOf<String, (Bard, String, (String?, Throwable?) -> Unit) -> Unit>()
    private var lifecycleEvents = setOf("active", "suspend", "close")

    /**
     * Runs handler work on the main looper until setScheduler or bindLegacyBridge replaces it.
     */
    private var scheduler: (() -> Unit) -> Unit = ::runOnMainLooper

    fun registerHandler(name: String, method: (Bard, String, (String?, Throwable?) -> Unit) -> Unit): BardBuilder {
        // Overwrites any handler already registered under the same name.
        handlers[name] = method
        return this
    }

    fun setScheduler(scheduler: (() -> Unit) -> Unit): BardBuilder {
        this.scheduler = scheduler
        return this
    }

    fun bindDefaultPageMethods(
        serializer: (Any?) -> String): BardBuilder {

        return bindPageMethods(PageMethods.DEFAULT.createUmsBridge(), serializer)
    }

    /**
     * Generates Java overloads so callers can omit the serializer, which then defaults to a fresh
     * Gson's toJson.
     */
    @JvmOverloads
    fun bindBardMethods(
        methods: BardWebviewMethods,
        serializer: (Any?) -> String = Gson()::toJson): BardBuilder {

        val closeWebview = methods::closeWebview
        registerHandler("closeWebview", closeWebview
            .adapt()
            .after(::toUnit)
            .adapt()
            .serializeResult(serializer))
        val getAuthData = methods::requestAuthData
        registerHandler("getAuthData", getAuthData
            .adapt()
            .after(::toUnit)
            .adapt()
            .serializeResult(serializer))

        return this
    }

    fun bindBrowserMethods(methods: BrowserMethods, serializer: (Any?) -> String): BardBuilder {
        val openWithBrowser = methods::openUrl
        // The after step pulls the url field out of the parameter JSON, so openUrl gets only that
        // string.
        registerHandler("openWithBrowser", openWithBrowser
            .adapt()
            .after { params: String -> toJson(params).getString("url") }
            .adapt()
            .serializeResult(serializer))
        val canIUse = methods::checkMethod
        // Only the methodName field of the parameters reaches checkMethod.
        registerHandler("canIUse", canIUse
            .adapt()
            .after { params: String -> toJson(params).getString("methodName") }
            .adapt()
            .serializeResult(serializer))

        return this
    }

    fun bindPageMethods(methods: PageMethods, serializer: (Any?) -> String): BardBuilder {
        // Both page methods receive the whole parameter string parsed by toJson rather than a
        // single field.
        val consumers = listOf("doPage" to methods::reportPage, "doAction" to methods::reportAction)

        for ((name, consumer) in consumers) {
            registerHandler(name, consumer
                .adapt()
                .after(::toJson)
                .adapt()
                .serializeResult(serializer))
        }

        return this
    }

    fun bindWechatMethods(methods: WechatBridge, serializer: (Any?) -> String): BardBuilder {
        val consumers = listOf("isWechatInstalled" to methods::isWxInstalled, "openWechat" to methods::openWx)

        // these take the raw parameter string
        for ((name, consumer) in consumers) {
            registerHandler(name, consumer
                .adapt()
                .serializeResult(serializer))
        }

        // Unlike the two above, the mini-program call receives the parameters parsed by toJson.
        val openWxMiniProgram = methods::openMiniProgram
        registerHandler("openWxMiniProgram", openWxMiniProgram
            .adapt()
            .after(::toJson)
            .adapt()
            .serializeResult(serializer))
        return this
    }

    @JvmOverloads
    fun bindWechatApi(api: IWXAPI,
                      serializer: (Any?) -> String = Gson()::toJson
    ): BardBuilder {
        return bindWechatMethods(WechatBridge.DEFAULT.createWechatBridge(api), serializer)
    }

    fun bindContainerMethods(methods: BardContainerMethods,
                             serializer: (Any?) -> String = Gson()::toJson): BardBuilder {
        val changeStatusBarStyle = methods::setStatusBarStyle
        // Enum valueOf is case-sensitive and throws for a style name that matches no
        // StatusBarStyle constant, so the page must send an exact constant name.
        registerHandler("changeStatusBarStyle", changeStatusBarStyle
            .adapt()
            .after { params: String -> BardContainerMethods.StatusBarStyle.valueOf(toJson(params).getString("style")) }
            .adapt()
            .serializeResult(serializer))

        val changeWebviewFitMode = methods::setFitMode
        // The same rule holds for mode against the FitMode constants.
        registerHandler("changeWebviewFitMode", changeWebviewFitMode
            .adapt()
            .after { params: String -> BardContainerMethods.FitMode.valueOf(toJson(params).getString("mode")) }
            .adapt()
            .serializeResult(serializer))
        return this
    }

    fun bindContainerFitMode(activity: Activity,
                             state: BardContainerMethods.FitMode.FitModeFactory,
                             serializer: (Any?)->String): BardBuilder {
        return bindContainerMethods(BardContainerMethods.ContainerMethodsFactory.createContainerBridge(activity, state), serializer)
    }

    fun bindLegacyBridge(jsBridge: LegacyJsBridge, serializer: (Any?) -> String): BardBuilder {
        // Handler work now runs on the legacy bridge's dispatcher; any scheduler set earlier is
        // lost.
        setScheduler { jsBridge.dispatcher.invoke(Runnable(it)) }

        // Registers one forwarding handler per legacy method name, replacing any handler bound
        // earlier under that name.
        for (entry in jsBridge.methodsByName) {
            val name = entry.key

            registerHandler(name) { _, params, callback ->
                jsBridge.invokeMethod(name, params,
                    object : LegacyJsBridge.ResultCallback<WebError, Any, Boolean> {
                        // reports whether the result could be delivered
                        override fun onResult(e: WebError?, data: Any?): Boolean {
                            // Null data reaches the callback as null rather than being serialized;
                            // a throw from the serializer or callback is caught and reported as
                            // false.
                            return try {
                                callback(data?.let(serializer), e); true
                            } catch (e: Throwable) {
                                false
                            }
                        }
                    }
                )
            }
        }

        return this
    }

    /** Binds the container's webview methods (close, auth data). */
    fun webviewMethods(methods: BardWebviewMethods): BardBuilder = bindBardMethods(methods)

    /** Binds the WeChat methods through this api. */
    fun wxApi(api: IWXAPI): BardBuilder = bindWechatApi(api)

    /** Builds the Bard on top of the page's legacy bridge. */
    fun bind(context: Context, legacyJsBridge: LegacyJsBridge): Bard = buildWithLegacyBridge(context, legacyJsBridge)

    fun createBard(context: Context, javascriptEvaluator: (String)->Unit): Bard {
        // The scheduler is read at this point, so setScheduler or bindLegacyBridge must run before
        // this call to take effect for this Bard.
        return Bard(handlers, lifecycleEvents, javascriptEvaluator, context, scheduler)
    }

    @JvmOverloads
    fun buildWithLegacyBridge(
        context: Context,
        legacyJsBridge: LegacyJsBridge,
        serializer: (Any?) -> String = Gson()::toJson
    ): Bard {
        // Binding first installs the dispatcher scheduler that createBard then captures; scripts
        // from the Bard run through the legacy bridge's script executor.
        bindLegacyBridge(legacyJsBridge, serializer)
        return createBard(context) { legacyJsBridge.scriptExecutor.executeScript(it) }
    }
}
