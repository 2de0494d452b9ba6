/*
 * Carries one prize-draw result as an immutable value that Java serialization can write and read.
 */
package com.liulishuo.lingodarwin.checkin.api

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Only desc and actionURL may be null, and label, title and imageURL default to empty strings.
 */
@Keep
data class DrawPrizeData(
    val type: Int,
    val label: String = "",
    val title: String = "",
    val desc: String?,
    val imageURL: String = "",
    val actionURL: String?,
    val actionLabel: String
) : Serializable
