/*
 * Bundles a badge, QR code, avatar and nickname for sharing; the nested SharingBadgeItem is
 * Serializable too, so the whole model serializes.
 */
package com.liulishuo.lingodarwin.share.badge

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.share.api.SharingBadgeItem

import java.io.Serializable

class BadgeSharingData {

    data class SharingModel(
        val achievement: SharingBadgeItem,
        val qrcode: String,
        val avatar: String,
        val nickname: String
    ) : DWRetrofitable, Serializable
}
