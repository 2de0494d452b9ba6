/*
 * Premium configuration pairing icon images with the product list.
 */
package com.liulishuo.lingodarwin.profile.premium.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PremiumConfigModel(
    val icons: PremiumIcon,
    val products: PremiumProduct
) : DWRetrofitable
