/*
 * One premium product; name is var so PremiumHelper can overwrite it.
 */
package com.liulishuo.lingodarwin.profile.premium.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PremiumItem(
    var name: String,
    val title: String,
    val description: String,
    val icon: String
) : DWRetrofitable
