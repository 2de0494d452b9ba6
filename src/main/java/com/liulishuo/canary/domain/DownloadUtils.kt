/*
 * Helpers that wrap string pairs into WorkManager Data and add a missing https scheme.
 */
package com.liulishuo.canary.domain

import androidx.work.Data
import androidx.work.workDataOf

fun dataOf(vararg pairs: Pair<String, String>): Data {
    return workDataOf(*pairs)
}

fun String.convertHttps(): String {
    // Anything beginning with http, including https, is returned unchanged.
    return if (startsWith("http")) this else "https://$this"
}
