/*
 * Exposes WeChat launching, UMS page and action tracking, and container styling as bridge objects,
 * plus helpers that apply style values while building an HttpUrl. Every bridge method wraps its
 * work in a try that catches Throwable and reports through a (result, error) callback. Each UI
 * method runs at once on the main thread; from another thread it posts the work to the shared
 * mainHandler. The UMS bridge keeps page params between calls, so actions reported later carry
 * them. The URL helpers return the builder they were given, adding at most one query parameter.
 */
package com.liulishuo.lingoweb

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI

import java.util.concurrent.ConcurrentHashMap

import com.liulishuo.common.UmsTracker
import com.liulishuo.ui.utils.system.display.bars.DensityUtil
import com.liulishuo.ui.utils.system.display.bars.StatusBarUtil
import com.liulishuo.ui.utils.system.display.bars.WindowInsetUtil

import okhttp3.HttpUrl

import org.json.JSONObject

fun errorToJsonString(e: Throwable): String = toErrorJson(e)

/**
 * Builds a JavaScript expression that yields the function called name if one exists, else code;
 * the default code only logs, so calling the result for a missing name does not throw. name is
 * inserted as text, unescaped.
 */
fun buildFunctionOrFallback(name: String, code: String = "function(){console.log('$name is not a function');}") =
        "(typeof $name === 'function' ? $name : $code)"

fun <T> consume(signal: T) = Unit

/**
 * The org.json constructor throws JSONException for malformed text.
 */
fun String.parseJson() = JSONObject(this)

/**
 * Each method passes (result, null), or (null, error) if anything in its try throws; isWxInstalled
 * and openWx never read bard or payload.
 */
fun WechatBridge.WechatBridgeFactory.createWechatBridge(api: IWXAPI) = object : WechatBridge {

    override fun isWxInstalled(bard: Bard, payload: String, callback: (Boolean?, Throwable?) -> Unit) =
            try {
                callback(api.isWXAppInstalled, null)
            } catch (e: Throwable) {
                callback(null, e)
            }

    override fun openWx(bard: Bard, payload: String, callback: (Boolean?, Throwable?) -> Unit) =
            try {
                callback(api.openWXApp(), null)
            } catch (e: Throwable) {
                callback(null, e)
            }

    override fun openMiniProgram(bard: Bard, payload: JSONObject, callback: (Boolean?, Throwable?) -> Unit) =
            try {
                val req = WXLaunchMiniProgram.Req().apply {
                    userName = payload.optString("userName")
                    path = payload.optString("path") ?: path
                    // A missing or non-numeric "type" keeps the Req's own default miniprogramType.
                    miniprogramType = payload.optInt("type", miniprogramType)
                }
                // A request that fails checkArgs is never sent; the exception names the payload
                // and the catch below passes it to callback.
                val bridge = req.takeIf { it.checkArgs() }
                        ?: throw IllegalArgumentException("openWxMiniProgram $payload")
                callback(api.sendReq(bridge), null)
            } catch (e: Throwable) {
                callback(null, e)
            }

}

/**
 * pageParams lives as long as the returned object, so actions carry page data only when they are
 * reported through the same instance as the page.
 */
fun PageMethods.UmsBridgeFactory.createUmsBridge() = object : PageMethods {

    // Page-level params, merged into every later action report
    private val pageParams = ConcurrentHashMap<String, String>()

    // pageName and category go into pageParams as "page_name" and "category", and the other keys
    // go in as strings. Keys from earlier pages stay unless they are overwritten. Example:
    // {"pageName":"home","level":2} leaves page_name=home and level=2 in pageParams, then tracks
    // home with {level=2}.
    override fun reportPage(bard: Bard, payload: JSONObject, callback: (Boolean?, Throwable?) -> Unit) {
        try {
            var pageName: String? = null
            var category: String? = null
            val params = mutableMapOf<String, String>()
            payload.keys().forEach { key ->
                when (key) {
                    "pageName" -> {
                        pageName = payload.optString(key)
                    }
                    "category" -> {
                        category = payload.optString(key)
                    }
                    else -> {
                        payload.optString(key)?.also { params[key] = it }
                    }
                }
            }
            pageName?.also { pageParams["page_name"] = it }
            category?.also { pageParams["category"] = it }
            pageParams.putAll(params)
            UmsTracker.trackPage(pageName, category, params)
            callback(true, null)
        } catch (e: Throwable) {
            callback(null, e)
        }
    }

    // Map plus keeps the right-hand value on a shared key, so action params win. Example: with
    // pageParams {page_name=home}, the payload {"action":"tap","page_name":"x"} tracks tap with
    // page_name=x. A missing "action" is tracked as null.
    override fun reportAction(bard: Bard, payload: JSONObject, callback: (Boolean?, Throwable?) -> Unit) {
        try {
            var action: String? = null
            val params = mutableMapOf<String, String>()
            payload.keys().forEach { key ->
                when (key) {
                    "action" -> {
                        action = payload.optString(key)
                    }
                    else -> {
                        payload.optString(key)?.also { params[key] = it }
                    }
                }
            }
            UmsTracker.trackAction(action, pageParams + params)
            callback(true, null)
        } catch (e: Throwable) {
            callback(null, e)
        }
    }

}

/**
 * Off the main thread, each method posts its work and returns at once; callback then fires later,
 * on the main thread.
 */
fun BardContainerMethods.ContainerMethodsFactory.createContainerBridge(
        activity: Activity,
        state: BardContainerMethods.FitMode.FitModeFactory) = object : BardContainerMethods {


    override fun setFitMode(bard: Bard, payload: BardContainerMethods.FitMode,
                            callback: (Unit?, Throwable?) -> Unit) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            try {
                // The fit mode is applied first; a navigation bar status is applied and recorded
                // only when the mode maps to one.
                state.applyMode(payload, activity)
                state.navigationBarStatusFor(payload)?.also { status ->
                    status.applyTo(activity)
                    state.recordNavigationBarStatus(status)
                }
                callback(Unit, null)
            } catch (e: Throwable) {
                callback(null, e)
            }
        } else {
            // The catch sits inside the posted block, so an error reaches callback instead of
            // escaping on the main looper.
            mainHandler.post {
                try {
                    state.applyMode(payload, activity)
                    state.navigationBarStatusFor(payload)?.also { status ->
                        status.applyTo(activity)
                        state.recordNavigationBarStatus(status)
                    }
                    callback(Unit, null)
                } catch (e: Throwable) {
                    callback(null, e)
                }
            }
        }
    }

    override fun setStatusBarStyle(bard: Bard, payload: BardContainerMethods.StatusBarStyle,
                                   callback: (Boolean?, Throwable?) -> Unit) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            try {
                // The style is recorded only if applyTo returns true; callback gets the Boolean
                // either way.
                val result = payload.applyTo(activity)
                if (result) {
                    state.recordStatusBarStyle(payload)
                }
                callback(result, null)
            } catch (e: Throwable) {
                callback(null, e)
            }
        } else {
            mainHandler.post {
                try {
                    val result = payload.applyTo(activity)
                    if (result) {
                        state.recordStatusBarStyle(payload)
                    }
                    callback(result, null)
                } catch (e: Throwable) {
                    callback(null, e)
                }
            }
        }
    }


}

/**
 * For other Throwables, JSONObject.quote escapes the message. Example: RuntimeException("bad")
 * gives {"message":"bad", "code": -1}, and a null message becomes "null".
 */
private fun toErrorJson(e: Throwable) = when (e) {
    is WebError -> e.toJSON().toString()
    else -> """{"message":${JSONObject.quote(e.message.toString())}, "code": -1}"""
}

private val allowedHosts = listOf("appsite.example", "mainsite.example", "opssite.example",
        "203.0.113.10", "203.0.113.11", "stagingsite.example",
        "talk.mainsite.example", "talk.stagingsite.example",
        "talk.devsite.example", "devsite.example", "core.devsite.example",
        "apisite.example", "topicsite.example")

val mainHandler = Handler(Looper.getMainLooper())

/**
 * Text that HttpUrl.parse rejects, or a transform that returns null, gives back the input
 * unchanged; "not a url" comes back as is.
 */
fun ((HttpUrl) -> HttpUrl?).toStringTransformation(): (String) -> String =
        { url ->
            HttpUrl.parse(url)?.let(this)?.toString() ?: url
        }

/**
 * Off the main thread, nothing is measured or posted, and the builder is returned without
 * statusBarHeight.
 */
fun addStatusBarHeightParam(activity: Activity, url: HttpUrl, builder: HttpUrl.Builder): HttpUrl.Builder {
    if (Looper.getMainLooper().thread === Thread.currentThread()) {
        // The larger of the two measured heights, reported in dp
        val statusBarHeight = DensityUtil.pxToDp(activity,
                StatusBarUtil.getStatusBarHeight(activity).coerceAtLeast(WindowInsetUtil.getTopInset(activity)))
        // Example: a 63 px status bar and a 72 px top inset pass 72 px to pxToDp.
        return builder.addQueryParameter("statusBarHeight", statusBarHeight.toString())
    }
    return builder
}

fun setWebViewBackgroundColor(webView: View, value: String, url: HttpUrl, builder: HttpUrl.Builder): HttpUrl.Builder {
    if (Looper.getMainLooper().thread === Thread.currentThread()) {
        // The OR forces full alpha: "ff0000" gives 0xFFFF0000. toInt(16) throws
        // NumberFormatException for non-hex text or values above 7fffffff such as "ffffffff". On
        // the main thread the exception reaches the caller; when posted, it is logged.
        val colorInt = value.toInt(16) or 0xFF000000.toInt()
        webView.setBackgroundColor(colorInt)
    } else {
        mainHandler.post {
            try {
                val colorInt = value.toInt(16) or 0xFF000000.toInt()
                webView.setBackgroundColor(colorInt)
            } catch (e: NumberFormatException) {
                Logger.e("setWebViewBackgroundColor $value", e)
            }
        }
    }
    return builder
}

/**
 * Unlike setFitMode, this applies no navigation bar status and records nothing; the builder is
 * returned unchanged.
 */
fun applyFitMode(activity: Activity, value: String, url: HttpUrl, builder: HttpUrl.Builder): HttpUrl.Builder {
    if (Looper.getMainLooper().thread === Thread.currentThread()) {
        // valueOf throws IllegalArgumentException for an unknown mode name; on the posted path
        // it is caught and logged.
        BardContainerMethods.FitMode.FitModeFactory.instance.applyMode(BardContainerMethods.FitMode.valueOf(value), activity)
    } else {
        mainHandler.post {
            try {
                BardContainerMethods.FitMode.FitModeFactory.instance.applyMode(BardContainerMethods.FitMode.valueOf(value), activity)
            } catch (e: IllegalArgumentException) {
                Logger.e("applyFitMode $value", e)
            }
        }
    }
    return builder
}

/**
 * Unlike setStatusBarStyle, this ignores applyTo's result and records nothing. An unknown name
 * throws IllegalArgumentException to the caller on the main thread, and is logged when posted.
 */
fun applyStatusBarStyle(activity: Activity, value: String, url: HttpUrl, builder: HttpUrl.Builder): HttpUrl.Builder {
    if (Looper.getMainLooper().thread === Thread.currentThread()) {
        BardContainerMethods.StatusBarStyle.valueOf(value).applyTo(activity)
    } else {
        mainHandler.post {
            try {
                BardContainerMethods.StatusBarStyle.valueOf(value).applyTo(activity)
            } catch (e: IllegalArgumentException) {
                Logger.e("applyStatusBarStyle $value", e)
            }
        }
    }
    return builder
}
