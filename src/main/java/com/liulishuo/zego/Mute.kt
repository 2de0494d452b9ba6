/*
 * Command payload that carries a single mute on-or-off flag.
 */
package com.liulishuo.zego

import androidx.annotation.Keep

@Keep
data class Mute(val mute: Boolean) : CommandPayload()
