/*
 * Holds a daily tip: its text content plus a nested quote giving a motto, its translation and its
 * author.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ExploreDailyTip(
    val content: String,
    val quote: Quote
) : ResourceModel(), DWRetrofitable {
    data class Quote(
        val motto: String,
        val mottoTranslated: String,
        val author: String
    ) : DWRetrofitable
}
