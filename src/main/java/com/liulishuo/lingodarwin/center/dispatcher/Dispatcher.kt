package com.liulishuo.lingodarwin.center.dispatcher

import android.app.Activity
import android.net.Uri

/**
 * The in-app link router under the name the web bridge uses: [RouteRegistry]'s routes, a matched
 * link dispatched as a link opened from inside the app.
 */
class Dispatcher private constructor(private val registry: RouteRegistry) {

    /** A link matched to a route; [handler] opens it. */
    class Match internal constructor(val route: Route2) {
        val handler: Handler = Handler { activity, match, url ->
            match.route.internalDispatcher.dispatch(activity, match.route, url)
        }
    }

    fun interface Handler {
        fun handle(activity: Activity, match: Match, url: String)
    }

    /** The route of [url], or null when no route matches. */
    fun match(url: String): Match? = registry.findRoute(url)?.let { Match(it) }

    companion object {
        private val INSTANCE by lazy { Dispatcher(RouteRegistry.getInstance()) }

        @JvmStatic
        fun getInstance(): Dispatcher = INSTANCE

        /** An in-app link to [path] with [params] as alternating keys and values. */
        @JvmStatic
        fun buildUri(path: String, params: List<String>): Uri = RouteRegistry.buildNavigateUri(path, params)
    }
}
