/*
 * Mute flag payload decoded by CustomCommand.parse, with @Keep preserving its names.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

import androidx.annotation.Keep

@Keep
data class Mute(val mute: Boolean) : StreamingSignalEvent()
