/*
 * Rewrites an HttpUrl in two passes. First, each query parameter named in the effects map runs its
 * effect with the parameter's value, and the effect may return a replacement builder. Then every
 * decorator runs, in list order, on the builder built up so far. A failing effect or decorator is
 * logged and skipped, so the other steps still run. The factory wires in effects that record the
 * back-button and status-bar styles and reports them through a callback after each transformation.
 */
package com.liulishuo.lingoweb

import android.app.Activity
import android.view.View
import com.liulishuo.lingoweb.utils.partial
import okhttp3.HttpUrl

class UrlTransformer(private val decorators: List<(HttpUrl, HttpUrl.Builder) -> HttpUrl.Builder>,
                     private val effects: Map<String, (String, HttpUrl, HttpUrl.Builder) -> HttpUrl.Builder?>): (HttpUrl) -> HttpUrl {
    override fun invoke(url: HttpUrl): HttpUrl {
        // With nothing to apply, the same url instance comes back without being rebuilt.
        if (decorators.isEmpty() && effects.isEmpty()) return url
        var builder = url.newBuilder()
        url.queryParameterNames().forEach { paramName ->
            try {
                val decorator = effects[paramName]
                if (decorator != null) {
                    // A parameter with no value, or an effect that returns null, keeps the current
                    // builder.
                    url.queryParameter(paramName)?.let { decorator(it, url, builder) }?.let {
                        builder = it
                    }
                }
            } catch (ex: Exception) {
                Logger.e("error evaluating url effect: $paramName on $url", ex)
            }
        }
        decorators.forEach {
            try {
                // Decorators receive the original url alongside the builder, so they read the
                // untransformed query, not earlier changes.
                builder = it(url, builder)
            } catch (ex: Exception) {
                Logger.e("error applying url decorator: $it for $url", ex)
            }
        }
        return builder.build()
    }

    companion object Factory {
        fun create(activity: Activity, webView: View, callback: (BackButtonStyle, BardContainerMethods.StatusBarStyle?) -> Unit): (HttpUrl) -> HttpUrl {
            var backButtonStyle: BackButtonStyle? = null
            var statusBarStyle: BardContainerMethods.StatusBarStyle? = null
            val inner = UrlTransformer(
                    listOf(
                            ::addStatusBarHeightParam.partial(activity)
                    ),
                    mapOf(
                            "webviewFitMode" to ::applyFitMode.partial(activity),
                            "bgColor" to ::setWebViewBackgroundColor.partial(webView),
                            "statusBarStyle" to { value: String, url: HttpUrl, builder: HttpUrl.Builder ->
                                try {
                                    // An unrecognised value leaves statusBarStyle null but is
                                    // still passed to applyStatusBarStyle.
                                    statusBarStyle = BardContainerMethods.StatusBarStyle.valueOf(value)
                                } catch (t: Throwable) {
                                    Logger.e("unknown statusbar style $value", t)
                                }
                                applyStatusBarStyle(activity, value, url, builder)
                            },
                            "backButtonStyle" to { value: String, _: HttpUrl, builder: HttpUrl.Builder ->
                                try {
                                    backButtonStyle = BackButtonStyle.valueOf(value)
                                } catch (t: Throwable) {
                                    Logger.e("unknown backbutton style $value", t)
                                }
                                builder
                            }
                    )
            )
            return { url: HttpUrl ->
                backButtonStyle = null
                statusBarStyle = null
                val ret = inner.invoke(url)
                backButtonStyle?.let { callback(it, statusBarStyle) }
                ret
            }
        }
    }
}
