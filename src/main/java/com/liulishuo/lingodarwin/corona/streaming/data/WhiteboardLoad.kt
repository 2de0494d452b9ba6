/*
 * Same fields as SwitchWhiteboard, but decoded for the whiteboard-list load command.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

import androidx.annotation.Keep

@Keep
data class WhiteboardLoad(val whiteboardID: String, val pageNumber: Int) : StreamingQualityEvent()
