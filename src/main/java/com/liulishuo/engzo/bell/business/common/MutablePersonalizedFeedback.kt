/*
 * Feedback audio holding a fixed id and URL plus a UMS audio id that can be set later or stay
 * null.
 */
package com.liulishuo.engzo.bell.business.common

data class MutablePersonalizedFeedback(
        val audioId: Long,
        val audioUrl: String,
        var umsAudioId: Long?
)
