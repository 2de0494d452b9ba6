/*
 * Maps a profile BadgeItem to the sharing module's SharingBadgeItem by passing its nine fields by
 * position, so their order must match that constructor.
 */
package com.liulishuo.lingodarwin.profile.util

import com.liulishuo.lingodarwin.share.api.SharingBadgeItem
import com.liulishuo.profile.api.BadgeItem

fun BadgeItem.toSharingBadgeItem(): SharingBadgeItem {
    return run {
        SharingBadgeItem(
                id,
                medalURL,
                name,
                ruleDesc,
                desc,
                createdAt,
                reach,
                typeName,
                backgroundColor
        )
    }
}
