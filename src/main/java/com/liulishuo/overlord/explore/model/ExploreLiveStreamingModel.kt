/*
 * Carries text content and a quote, with the same fields as ExploreDailyTip.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ExploreLiveStreamingModel(
    val content: String,
    val quote: Quote
) : ResourceModel(), DWRetrofitable {
    /**
     * This is its own Quote type, so it can't be used as an ExploreDailyTip.Quote.
     */
    data class Quote(
        val motto: String,
        val mottoTranslated: String,
        val author: String
    ) : DWRetrofitable
}
