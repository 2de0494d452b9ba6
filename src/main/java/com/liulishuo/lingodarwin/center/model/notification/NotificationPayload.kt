/*
 * Immutable notification payload with three string fields and one int field.
 */
package com.liulishuo.lingodarwin.center.model.notification

data class NotificationPayload(
    val k: String,
    val link: String,
    val st: String,
    val t: Int
)
