/*
 * Four optional product slots; PremiumHelper skips any that are null.
 */
package com.liulishuo.lingodarwin.profile.premium.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PremiumProduct(
    val homework: PremiumItem?,
    val liveClass: PremiumItem?,
    val libra: PremiumItem?,
    val emi: PremiumItem?
) : DWRetrofitable
