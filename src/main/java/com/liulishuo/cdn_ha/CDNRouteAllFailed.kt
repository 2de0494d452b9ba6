package com.liulishuo.cdn_ha

import java.io.IOException

/**
 *
 * This exception is thrown when the request failed on every host tried.
 *
 * NOTE: the cause is only the exception of the first route. All failed exceptions are
 * in the routes field.
 *
 * @see CDNConfig
 *
 */
data class CDNRouteAllFailed(
    val origin: String,
    val requestId: String,
    val routes: List<Pair<String, Exception>>
) : IOException(
    "cdn request $origin $requestId failed on " + "every route",
    routes.firstOrNull()?.second
)
