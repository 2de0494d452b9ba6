/*
 * One notification item: its type, title, image, url, owner id and read state.
 */
package com.liulishuo.lingodarwin.profile.notify.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * unread and isUrlResolved are mutable, so an item can be updated in place.
 */
data class NotifyData(
        val createdAt: String,
        val id: String,
        val image: String,
        val notificationType: Int,
        val title: String,
        var unread: Boolean,
        val url: String,
        val userID: Int,
        var isUrlResolved: Boolean = false) : DWRetrofitable
