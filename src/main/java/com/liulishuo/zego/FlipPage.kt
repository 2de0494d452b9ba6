/*
 * Payload for a page flip, holding the page number and an initiative flag.
 */
package com.liulishuo.zego

import androidx.annotation.Keep

@Keep
data class FlipPage(val page: Int, val initiative: Boolean) : PagePayload()
