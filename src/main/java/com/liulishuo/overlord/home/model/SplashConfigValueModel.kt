/*
 * Display content for one splash entry: image, target URL, ad-logo flag, duration and a showStart
 * to showEnd range that defaults to 0 to 1439.
 */
package com.liulishuo.overlord.home.model

import java.io.Serializable

data class SplashConfigValueModel(
    val imageUrl: String?,
    val targetUrl: String?,
    val showStart: Int = 0,
    val showEnd: Int = 1439,
    val showAdLogo: Boolean?,
    val duration: Int?
) : Serializable
