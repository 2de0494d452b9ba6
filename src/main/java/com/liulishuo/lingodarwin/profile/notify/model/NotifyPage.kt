/*
 * Wraps one page of notifications with a flag saying whether more pages follow.
 */
package com.liulishuo.lingodarwin.profile.notify.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class NotifyPage(
        val data: List<NotifyData>,
        val hasMore: Boolean) : DWRetrofitable {
    companion object {
        const val MSG_TYPE_ALL = 0
        const val MSG_TYPE_STUDY_REPORT = 1
    }
}
