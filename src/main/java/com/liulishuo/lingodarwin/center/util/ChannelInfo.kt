/*
 * Pairs a channel id with the string resource id of its display name.
 */
package com.liulishuo.lingodarwin.center.util

import androidx.annotation.StringRes

data class ChannelInfo(
    val id: String,
    @StringRes val nameRes: Int
)
