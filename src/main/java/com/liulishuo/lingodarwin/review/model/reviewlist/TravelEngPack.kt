/*
 * Describes one travel English pack: its identity, display text and cover image, sessions,
 * progress counts, price in cents, sales count and subscription status.
 */
package com.liulishuo.lingodarwin.review.model.reviewlist

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Only enabled is a var, so it alone can change after construction.
 */
data class TravelEngPack(val id: String,
                         val name: String,
                         var enabled: Boolean,
                         val expand: Boolean,
                         val packPreSaleWebPage: String?,
                         val sessions: List<Session>,
                         val finishedNum: Int,
                         val totalNum: Int,
                         val priceInCents: Int,
                         val hasSoldNum: Int,
                         val coverImage: String,
                         val subscriptionStatus: Int
) : DWRetrofitable
