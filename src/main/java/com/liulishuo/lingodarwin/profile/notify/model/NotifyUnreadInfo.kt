/*
 * Response telling whether any unread notifications exist.
 */
package com.liulishuo.lingodarwin.profile.notify.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class NotifyUnreadInfo(
    val hasNewNotis: Boolean
) : DWRetrofitable
