/*
 * Page number and initiative flag for page flips, decoded in CustomCommand.parse.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

import androidx.annotation.Keep

@Keep
data class FlipPage(val page: Int, val initiative: Boolean) : StreamingStateEvent()
