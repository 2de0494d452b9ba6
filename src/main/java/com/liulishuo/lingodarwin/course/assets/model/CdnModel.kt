package com.liulishuo.lingodarwin.course.assets.model

/**
 * The answer of `GET configs/cdns`: the CDN addresses that assets may be fetched from.
 */
data class CdnModel(val urls: List<String> = emptyList())
