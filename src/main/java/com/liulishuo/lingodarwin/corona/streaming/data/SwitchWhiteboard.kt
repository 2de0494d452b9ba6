/*
 * Whiteboard id and page for a switch command, decoded in CustomCommand.parse.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

import androidx.annotation.Keep

@Keep
data class SwitchWhiteboard(val whiteboardID: String, val pageNumber: Int) : StreamingQualityEvent()
